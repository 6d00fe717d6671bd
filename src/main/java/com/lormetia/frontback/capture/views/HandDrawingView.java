/*
 * A finger-drawing overlay that records strokes into an offscreen bitmap and can undo or clear
 * them. Touch events build a Path, which is painted into the bitmap-backed canvas when the finger
 * lifts and kept together with the paint's color and width at that moment. onDraw shows the bitmap
 * plus any path still being drawn. Undo wipes the bitmap and replays the remaining strokes, and a
 * resize scales both the bitmap and the stored paths. The view starts disabled, so it ignores
 * touches until a caller enables it.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lormetia.frontback.R;

import java.util.LinkedList;

public class HandDrawingView extends View {

    private final LinkedList<Stroke> strokes = new LinkedList<>();
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Paint strokePaint = new Paint();


    private Path currentPath;
    private float lastX;
    private float lastY;
    private Bitmap bitmap;
    private Canvas canvas;

    private float touchSlop;


    public HandDrawingView(Context context) {
        this(context, null);
    }

    public HandDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandDrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HandDrawingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // While disabled, onTouchEvent returns false, so touches pass through to whatever lies
        // underneath until setEnabled(true) is called.
        setEnabled(false);
        // Minimum movement on either axis, in density-scaled pixels, before a move adds a curve
        // segment.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Default width from resources; setSize replaces it for later strokes.
        strokePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.drawing_stroke_min_size));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped because Bitmap.createBitmap rejects zero dimensions,
        // so the previous bitmap and canvas stay in use.
        if (w > 0 && h > 0) {
            final Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(newBitmap);

            if (bitmap != null) {
                // if we have a previous bitmap, resize it to the new size
                final Matrix matrix = new Matrix();
                // 1f forces float division; going from 100x200 to 200x200 scales x by 2.0 and y by
                // 1.0.
                matrix.postScale(1f * newBitmap.getWidth() / bitmap.getWidth(), 1f * newBitmap.getHeight() / bitmap.getHeight());
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
                // Kept strokes follow the same scale, so undo replays them where the bitmap shows them.
                for (Stroke stroke : strokes) {
                    stroke.path.transform(matrix);
                }
                // Recycled only after its pixels have been copied into the new bitmap.
                bitmap.recycle();
            }
            bitmap = newBitmap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;

        // Actions not matched here, such as ACTION_CANCEL, change no state but still trigger the
        // redraw below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
        // events.
        return true;
    }

    private void startStroke(float x, float y) {
        currentPath = new Path();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void extendStroke(float x, float y) {
        final float dx = Math.abs(x - lastX);
        final float dy = Math.abs(y - lastY);
        // With a slop of 8, a move of 5 px in x and 3 px in y is ignored; lastX and lastY stay
        // put, so small moves add up until one axis reaches 8.
        if (dx >= touchSlop || dy >= touchSlop) {
            // The last accepted point is the control point and the midpoint is the end point, so
            // consecutive segments join smoothly. From (0,0) to (10,20), the curve ends at (5,10).
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // Closes the half-segment gap left because each quadTo ends at a midpoint rather than at
        // the touch point.
        currentPath.lineTo(lastX, lastY);
        canvas.drawPath(currentPath, strokePaint);
        // The color and width are copied now, so later setColor or setSize calls do not change how
        // undo replays this stroke.
        strokes.add(new Stroke(strokePaint, currentPath));
        currentPath = null;
    }

    private void redrawStroke(Canvas canvas, Stroke stroke) {
        // Borrows strokePaint for the replay and restores the current color and width afterwards,
        // so the next new stroke keeps the user's settings.
        final int color = strokePaint.getColor();
        final float strokeWidth = strokePaint.getStrokeWidth();
        strokePaint.setColor(stroke.color);
        strokePaint.setStrokeWidth(stroke.strokeWidth);
        canvas.drawPath(stroke.path, strokePaint);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // The in-progress path is drawn straight to the screen canvas; it reaches the bitmap
            // only in endStroke.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            if (currentPath != null) {
                canvas.drawPath(currentPath, strokePaint);
            }
        }
    }

    public void clear() {
        if (canvas != null) {
            strokes.clear();
            // CLEAR mode sets every pixel to fully transparent whatever color is passed.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.removeLast();
            // The bitmap has no layers, so removing one stroke means wiping everything and
            // replaying the remaining strokes in order.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < strokes.size(); i++) {
                redrawStroke(canvas, strokes.get(i));
            }
            invalidate();
        }
    }

    /**
     * Returns the live bitmap, which later strokes keep drawing into and which is recycled when
     * the view is resized.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setColor(int color) {
        strokePaint.setColor(color);
    }

    public void setSize(int size) {
        strokePaint.setStrokeWidth(size);
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    /**
     * Snapshot of one finished stroke, used to replay it after undo.
     */
    private static class Stroke {
        float strokeWidth;
        int color;
        Path path;

        Stroke(Paint paint, Path path) {
            this.strokeWidth = paint.getStrokeWidth();
            this.color = paint.getColor();
            this.path = path;
        }

    }

}
