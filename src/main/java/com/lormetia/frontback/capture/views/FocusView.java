/*
 * Draws a temporary focus marker where the user taps and hands back the tapped square area.
 * focusAt() centres a square of focusSize pixels on the touch point, clamps it inside the view,
 * marks it active and redraws. It then schedules a hide one second later through a Handler that
 * holds the view only weakly. onDraw() paints the marker only while active.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lormetia.frontback.R;

import java.lang.ref.WeakReference;

public class FocusView extends View {

    private final Rect focusRect;
    private final Paint paint;
    private final Handler handler;
    /**
     * Side of the square focus area in pixels, taken from the first styleable attribute or else
     * the default dimension.
     */
    private final int focusSize;

    private boolean active;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusRect = new Rect();
        paint = new Paint();
        handler = new FocusHandler(this);
        active = false;
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.FocusView);
            // Index 0 is the first attribute of the FocusView styleable. The TypedArray is
            // recycled in finally even if reading fails.
            focusSize = array.getDimensionPixelSize(0,
                    context.getResources().getDimensionPixelSize(R.dimen.default_focus_area_size));
        } finally {
            if (array != null) array.recycle();
        }

        initPaint();
    }

    private void initPaint() {
        paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.fb_dark_gray));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
    }

    /**
     * Returns the shared focusRect itself, which the next call overwrites.
     */
    public Rect focusAt(float x, float y) {
        active = true;
        updateRect(x, y);

        invalidate();
        // Removing pending 101 messages first restarts the one-second timer, so rapid taps keep
        // the marker visible until one second after the last tap.
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(101, 1000);

        return focusRect;
    }

    private void updateRect(float x, float y) {
        // Clamp focus area to the bounds of this view
        final int left = clamp(Math.round(x - focusSize / 2f), 0, getWidth() - focusSize);
        final int top = clamp(Math.round(y - focusSize / 2f), 0, getHeight() - focusSize);

        // Update focus area
        focusRect.set(left, top, left + focusSize, top + focusSize);
    }

    private int clamp(int value, int min, int max) {
        if (value >= max) return max;
        if (value <= min) return min;
        return value;
    }

    public void hide() {
        this.active = false;
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (active) {
            final int circleRadius = focusSize / 2;
            canvas.drawCircle(focusRect.left + circleRadius, focusRect.top + circleRadius,
                    focusSize, paint);
        }
    }

    private static class FocusHandler extends Handler {

        /**
         * Weak, so a pending delayed message does not keep a detached view alive. A cleared
         * reference just drops the message.
         */
        private final WeakReference<FocusView> viewRef;

        private FocusHandler(FocusView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            final FocusView view = viewRef.get();
            if (view == null) return;

            view.hide();
        }
    }

}
