/*
 * Runs the image's drawable as an Animatable in a repeating loop for as long as the view is
 * attached and visible. Attaching while visible, or becoming VISIBLE while attached, starts the
 * loop, and detaching or any other visibility stops it. startAnimation starts the drawable and
 * posts a delayed message, and the handler answers that message by calling startAnimation again,
 * so the cycle repeats every animationLength milliseconds until stopAnimation removes the pending
 * message. The drawable is cast to Animatable, so one that does not implement it throws
 * ClassCastException.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.styles.AttrStyleables;

import java.lang.ref.WeakReference;

public class AnimatedVectorDrawableView extends AppCompatImageView {

    /**
     * The one message code used both to schedule and to cancel the restart, so removeMessages
     * clears exactly this loop.
     */
    private static final int START_LOADING_ANIMATION = 101;
    private long animationLength;
    private final Handler handler = new AnimationHandler(AnimatedVectorDrawableView.this);

    public AnimatedVectorDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.AnimatedVectorDrawableView, defStyleAttr, 0);

        try {
            // The value is in milliseconds and defaults to 1000 when the attribute is absent.
            animationLength = typedArray.getInteger(R.styleable.AnimatedVectorDrawableView_avdv_animationLength, 1000);
        } finally {
            typedArray.recycle();
        }
    }

    public AnimatedVectorDrawableView(Context context) {
        this(context, null);
    }

    public AnimatedVectorDrawableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setAnimationLength(long animationLength) {
        this.animationLength = animationLength;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // If the view is visible but not yet attached, it stops here, and onAttachedToWindow
        // starts the loop later.
        if (visibility == View.VISIBLE && ViewCompat.isAttachedToWindow(this)) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isInEditMode is true in the layout editor preview, where the loop is skipped.
        if (!isInEditMode() && getVisibility() == View.VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            stopAnimation();
        }
    }

    /**
     * Starts the drawable animation and schedules a restart once it has run for animationLength.
     */
    public void startAnimation() {
        // Clearing the pending message first means repeated calls never leave two restart messages
        // queued.
        handler.removeMessages(START_LOADING_ANIMATION);
        if (getDrawable() != null) {
            Animatable animatable = (Animatable) getDrawable();
            // A drawable still running is not restarted; the loop polls every 10 ms until it ends.
            // For example, with a length of 1000 and a drawable that runs 1200 ms, the restart
            // comes at about 1200 to 1210 ms.
            if (animatable.isRunning()) {
                handler.sendEmptyMessageDelayed(START_LOADING_ANIMATION, 10);
            } else {
                animatable.start();
                handler.sendEmptyMessageDelayed(START_LOADING_ANIMATION, animationLength);
            }
        }
    }

    public void stopAnimation() {
        Animatable animatable = (Animatable) getDrawable();

        if (animatable != null) {
            animatable.stop();
        }
        // Cancelling the queued restart ensures the handler does not start the drawable again
        // after a stop.
        handler.removeMessages(START_LOADING_ANIMATION);
    }

    private static class AnimationHandler extends Handler {

        private final WeakReference<AnimatedVectorDrawableView> viewRef;

        AnimationHandler(AnimatedVectorDrawableView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the view only weakly, so a queued message does nothing once the
            // view has been collected.
            super.handleMessage(msg);
            AnimatedVectorDrawableView animatedVectorDrawableView = viewRef.get();
            if (animatedVectorDrawableView != null) {
                animatedVectorDrawableView.startAnimation();
            }
        }
    }
}
