/*
 * Draws a ring progress indicator as two arcs in the same square bounds: a background arc for
 * secondaryProgress and a foreground arc for progress. Each arc sweeps a clamped 0..1 fraction of
 * maxAngle, starting at startAngle. Styled attributes are read once at construction. The bounds
 * are recomputed whenever the size or a stroke width changes, and each setter invalidates the view
 * so the new value is drawn.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lormetia.frontback.R;

public class CircleProgressIndicatorView extends View {

    /**
     * One Paint is shared by both arcs, so its colour and width are set again before each drawArc.
     */
    private final Paint   paint      = new Paint();
    private       int     strokeSize;
    private       int     backgroundStrokeSize;
    private       int     circleColor;
    private       int     backgroundColor;
    private       float   progress;
    private       float   secondaryProgress;
    private       int     startAngle;
    private       int     maxAngle;
    private final RectF   circleBounds = new RectF();

    @TargetApi(21)
    public CircleProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    public CircleProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public CircleProgressIndicatorView(Context context) {
        this(context, null);
    }

    public CircleProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressIndicatorView);
            // Each value falls back to its default when the attribute is absent. Progress is read
            // as an integer, so after clamping a styled value gives either an empty arc or a full
            // one.
            setStrokeSize(typedArray.getDimensionPixelSize(2, 1));
            setBackgroundStrokeSize(typedArray.getDimensionPixelSize(3, 1));
            setCircleColor(typedArray.getColor(0, Color.BLACK));
            setCircleBackgroundColor(typedArray.getColor(1, Color.WHITE));
            setProgress(typedArray.getInt(4, 0));
            setStartAngle(typedArray.getInt(5, 0));
            setMaxAngle(typedArray.getInt(6, 360));
        } finally {
            // The null check covers the case where obtainStyledAttributes throws before any array
            // exists.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        // The bounds are a square centred in the view and inset by the wider stroke and the
        // largest padding. For example, with w=200, h=100, strokes 4 and 6, and padding 10:
        // arcSize = 50 - 6 - 10 = 34, giving (66, 16, 134, 84).
        float cx = w * 1.0f / 2.0f;
        float cy = h * 1.0f / 2.0f;
        float arcSize = Math.min(cx, cy) - Math.max(backgroundStrokeSize, strokeSize) - getMaxPadding();
        circleBounds.set(cx - arcSize, cy - arcSize, cx + arcSize, cy + arcSize);
    }

    private int getMaxPadding() {
        return Math.max(getPaddingBottom(), Math.max(getPaddingRight(), Math.max(getPaddingLeft(), getPaddingTop())));
    }

    public void setCircleBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    /**
     * Swapping means the background arc is drawn in the former foreground colour, and the other
     * way round.
     */
    public void swapColors() {
        int temp = circleColor;
        circleColor = backgroundColor;
        backgroundColor = temp;
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
        // Before layout the width and height are 0, so these bounds are temporary; onSizeChanged
        // recomputes them.
        updateBounds(getWidth(), getHeight());
        invalidate();
    }

    public void setBackgroundStrokeSize(int backgroundStrokeSize) {
        this.backgroundStrokeSize = backgroundStrokeSize;
        updateBounds(getWidth(), getHeight());
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setMaxAngle(int maxAngle) {
        this.maxAngle = maxAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background arc
        paint.setColor(this.backgroundColor);
        paint.setStrokeWidth(this.backgroundStrokeSize);
        // The background arc is drawn first, so the progress arc lies on top. The sweep is
        // maxAngle × clamped value; for example, 360 × 0.25 = 90 degrees.
        canvas.drawArc(circleBounds, startAngle, maxAngle * clampProgress(secondaryProgress), false, paint);

        // draw circular arc
        paint.setColor(this.circleColor);
        paint.setStrokeWidth(this.strokeSize);
        canvas.drawArc(circleBounds, startAngle, maxAngle * clampProgress(progress), false, paint);
    }

    private float clampProgress(float progress) {
        return Math.max(0, Math.min(1, progress));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The raw value is always stored, but a redraw is requested only when the drawn arc would
        // change.
        boolean invalid = hasProgressChanged(progress, this.progress);
        this.progress = progress;
        if (invalid) {
            invalidate();
        }
    }

    public void setSecondaryProgress(float secondaryProgress) {
        boolean invalid = hasProgressChanged(secondaryProgress, this.secondaryProgress);
        this.secondaryProgress = secondaryProgress;
        if (invalid) {
            invalidate();
        }
    }

    private boolean hasProgressChanged(float progress, float currentProgress) {
        // Returns false when both values clamp to the same end. For example, going from 1.0 to
        // 1.3, or from -0.2 to 0, draws the same arc, while going from 0.5 to 0.7 returns true.
        return !(progress <= 0 && currentProgress <= 0) && !(progress >= 1 && currentProgress >= 1) && progress != currentProgress;
    }

    public float getSecondaryProgress() {
        return secondaryProgress;
    }

    public void resetProgress() {
        // Both arcs are set to empty; each setter invalidates only if its arc was not already
        // empty.
        setProgress(0);
        setSecondaryProgress(0);
    }
}
