/*
 * A circular progress indicator that advances itself over time and pulses while its progress is
 * above 1. start() schedules a handler message every 100 ms. Each tick adds the elapsed
 * milliseconds divided by TimeConstants.SHORT_TIMEOUT, so progress gains 1 for each SHORT_TIMEOUT
 * milliseconds. setProgress starts a scale-up and scale-down animation when progress rises above 1
 * and ends it when progress drops below 1. stop() removes pending ticks and ends the animation.
 */
package com.lormetia.frontback.capture.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lormetia.frontback.TimeConstants;

import java.lang.ref.WeakReference;

public class PulsingCircleVideoProgressIndicatorView extends CircleProgressIndicatorView {

    private final Handler handler = new ProgressHandler(this);

    private long lastTime = -1L;
    private float lastProgress;
    private AnimatorSet pulseAnimator;

    public PulsingCircleVideoProgressIndicatorView(Context context) {
        this(context, null);
    }

    public PulsingCircleVideoProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulsingCircleVideoProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PulsingCircleVideoProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Built before super.readAttributes and setSecondaryProgress run, so pulseAnimator already
        // exists for any setProgress call that follows.
        pulseAnimator = new AnimatorSet();
        // Scales to 1.2x, then back to 1x. setDuration on the set gives each half 500 ms.
        pulseAnimator.play(ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f)))
                .before(ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1), PropertyValuesHolder.ofFloat("scaleY", 1)));
        pulseAnimator.setDuration(500);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        super.readAttributes(context, attrs);
        setSecondaryProgress(1);
    }


    public void start() {
        // Sets the time and progress baseline that the first tick measures from.
        lastTime = System.currentTimeMillis();
        lastProgress = getProgress();
        // Message code 100 is shared with tick and stop; stop cancels pending ticks by that code.
        handler.sendEmptyMessageDelayed(100, 100);
    }

    public void stop() {
        handler.removeMessages(100);
        pulseAnimator.end();
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        // Because ticks keep calling this method, the pulse restarts each time it finishes while
        // progress stays above 1. Exactly 1 neither starts nor ends it.
        if (progress > 1 && !pulseAnimator.isRunning()) {
            pulseAnimator.start();
        } else if (progress < 1 && pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }
    }

    private void tick() {
        // Uses real elapsed time rather than a fixed step, so late messages do not slow the fill.
        // If SHORT_TIMEOUT were 10000, a 100 ms gap would add 0.01.
        setProgress(lastProgress + (System.currentTimeMillis() - lastTime) * 1f / TimeConstants.SHORT_TIMEOUT);
        lastTime = System.currentTimeMillis();
        // Stored after setting, so the next tick builds on whatever value getProgress reports.
        lastProgress = getProgress();
        handler.sendEmptyMessageDelayed(100, 100);
    }

    /**
     * Static handler holding the view through a WeakReference so that pending messages
     * do not prevent the view from being garbage collected.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<PulsingCircleVideoProgressIndicatorView> viewRef;

        ProgressHandler(PulsingCircleVideoProgressIndicatorView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the view has been collected, get() returns null, no tick runs and the 100 ms
            // chain ends because nothing reschedules it.
            final PulsingCircleVideoProgressIndicatorView view = viewRef.get();
            if (view != null) {
                view.tick();
            }
        }
    }

}
