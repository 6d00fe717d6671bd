/*
 * Vertical stepped slider: a translucent rounded track centred across the width and an opaque
 * round thumb that follows the finger and snaps to the nearest step on release. thumbOffset is the
 * thumb's top in pixels, and step n sits at n times getDistanceBetweenSteps(), which depends on
 * the height. setCurrentStep and snapToStep both report the step to the listener and redraw, and
 * onSizeChanged rebuilds the track and reapplies the current step once the size is known.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.styles.AttrStyleables;

public class MultiStateToggleView extends View {
    private final Paint thumbPaint = new Paint();
    private final RectF trackRect = new RectF();
    private int sliderColor;
    private int thumbSize;
    private int sliderSize;
    private int sliderAlpha;
    private int stepCount;
    private int currentStep;
    /**
     * Pixels from the top of the view to the top of the thumb, kept between 0 and height minus
     * thumbSize while dragging.
     */
    private float thumbOffset;
    private OnStepChangeListener listener;


    public MultiStateToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts as null so the finally block skips recycle if obtainStyledAttributes itself
        // throws.
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs,
                    AttrStyleables.MultiStateToggleView,
                    defStyleAttr, 0
            );
            sliderColor = typedArray.getColor(R.styleable.MultiStateToggleView_mstv_sliderColor, Color.BLUE);
            thumbSize = typedArray.getDimensionPixelSize(R.styleable.MultiStateToggleView_mstv_thumbSize, 0);
            sliderSize = typedArray.getDimensionPixelSize(R.styleable.MultiStateToggleView_mstv_sliderSize, 0);
            sliderAlpha = typedArray.getInt(R.styleable.MultiStateToggleView_mstv_sliderAlpha, 122);
            // Clamped to at least 2 so stepCount - 1 in getDistanceBetweenSteps is never zero.
            stepCount = Math.max(typedArray.getInt(R.styleable.MultiStateToggleView_mstv_stepCount, 2), 2);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public MultiStateToggleView(Context context) {
        this(context, null);
    }

    public MultiStateToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTrackRect(w, h);
        // Reapplies the step so the thumb moves to the new spacing; for example step 2 of 3 at
        // height 300 with thumbSize 60 sits at offset 2 × 120 = 240.
        setCurrentStep(currentStep);
    }

    private void updateTrackRect(int width, int height) {
        // Centres a track sliderSize wide over the full height; width 100 and sliderSize 20 give
        // left 40 and right 60.
        float left = (width - sliderSize) * 1.f / 2;
        trackRect.set(left, 0f, left + sliderSize, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        thumbPaint.setColor(sliderColor);
        thumbPaint.setAlpha(sliderAlpha);
        canvas.drawRoundRect(
                trackRect,
                sliderSize, sliderSize,
                thumbPaint
        );
        // Same colour at full alpha for the thumb, drawn after the translucent track so it sits on
        // top.
        thumbPaint.setAlpha(255);
        int thumbRadius = thumbSize / 2;
        // The circle's centre is thumbOffset plus its radius, so offset 0 touches the top edge and
        // the largest offset touches the bottom.
        canvas.drawCircle(
                getWidth() / 2,
                thumbOffset + thumbRadius,
                thumbRadius, thumbPaint
        );
    }

    public void setListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        // Out-of-range steps are clamped, so 5 in a 3-step view becomes 2 and -1 becomes 0, and
        // the listener gets the clamped value.
        if (currentStep < 0) {
            currentStep = 0;
        } else if (currentStep >= stepCount) {
            currentStep = stepCount - 1;
        }
        this.currentStep = currentStep;
        // The listener fires on every call, even when the step is unchanged, including the call
        // made from onSizeChanged.
        if (listener != null) {
            listener.onStepChanged(this, currentStep);
        }
        // Uses the current height, which is why onSizeChanged calls this method again once the
        // size is known.
        thumbOffset = getDistanceBetweenSteps() * currentStep;
        invalidate();
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
        invalidate();
    }

    public void setSliderSize(int sliderSize) {
        this.sliderSize = sliderSize;
        // Rebuilds the track from the current size; step spacing depends on thumbSize and height,
        // not sliderSize, so the thumb stays where it is.
        updateTrackRect(getWidth(), getHeight());
        invalidate();
    }

    public int getSliderAlpha() {
        return sliderAlpha;
    }

    public void setSliderAlpha(int sliderAlpha) {
        this.sliderAlpha = sliderAlpha;
        invalidate();
    }

    public int getStep() {
        return stepCount;
    }

    public void setStep(int step) {
        if (step < 2) {
            throw new IllegalArgumentException("There must be at least 2 steps");
        }
        this.stepCount = step;
        // Snaps the thumb to the nearest step under the new spacing, which also reports that step
        // to the listener.
        snapToStep();
    }

    public int getColor() {
        return sliderColor;
    }

    public void setColor(int sliderColor) {
        this.sliderColor = sliderColor;
        invalidate();
    }

    private int getDistanceBetweenSteps() {
        // Integer division drops the remainder: height 305, thumbSize 60 and 3 steps give 245 / 2
        // = 122.
        return (getHeight() - thumbSize) / (stepCount - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setThumbPositionFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToStep();
                break;
            case MotionEvent.ACTION_MOVE:
                setThumbPositionFromTouch(event);
                break;
        }
        return true;
    }

    // moves the thumb to the nearest step
    private void snapToStep() {
        int distanceBetweenSteps = getDistanceBetweenSteps();
        // Fraction of the way to the next step: offset 170 with distance 120 gives floor step 1
        // and fraction 50/120 ≈ 0.42, so it stays at 1, while offset 190 gives 70/120 ≈ 0.58 and
        // moves up to step 2.
        float offsetToDistance = thumbOffset % distanceBetweenSteps / distanceBetweenSteps;
        currentStep = (int) Math.floor(thumbOffset / distanceBetweenSteps);
        if (offsetToDistance > 0.5f) {
            currentStep++;
        }
        if (listener != null) {
            listener.onStepChanged(this, currentStep);
        }
        thumbOffset = currentStep * distanceBetweenSteps;
        invalidate();
    }

    private void setThumbPositionFromTouch( MotionEvent event) {
        // The touch Y becomes the thumb's top, clamped into 0 to height minus thumbSize; the step
        // is not reported until the gesture ends.
        thumbOffset = Math.min(
                Math.max(event.getY(), 0),
                getHeight() - thumbSize
        );
        invalidate();
    }

    public interface OnStepChangeListener {
        /**
         * Called with the step set by setCurrentStep or reached by snapping, never for positions
         * passed while dragging.
         */
        void onStepChanged(MultiStateToggleView view, int newStep);
    }
}
