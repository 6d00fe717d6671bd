/*
 * Turns raw touch gestures into four callbacks: tap, left swipe, right swipe and zoom. One shared
 * GestureCallback is given to both a GestureDetector handler and a ScaleGestureDetector handler.
 * The caller attaches the two handlers, obtained from the getters, to its own detectors. A swipe
 * counts only for a single-pointer fling that is mostly horizontal, longer than a density-scaled
 * distance and fast compared with the system minimum, and it is tracked before the callback runs.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.lormetia.frontback.common.analytics.Analytics;

public class SwipeGestureController {

    /**
     * Both handlers are created once and kept. setListener then reaches both through these fields.
     */
    private final SwipeGestureHandler gestureListener;
    private final ScaleGestureHandler scaleListener;

    public SwipeGestureController(Context context, Analytics tracker) {
        gestureListener = new SwipeGestureHandler(context, tracker);
        scaleListener = new ScaleGestureHandler();
    }

    /**
     * Must be called before the detectors deliver events, because both handlers call the listener
     * without a null check. Calling it again redirects both handlers at once.
     */
    public void setListener(GestureCallback listener) {
        gestureListener.setListener(listener);
        scaleListener.setListener(listener);
    }

    public ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
        return scaleListener;
    }

    public GestureDetector.OnGestureListener getGestureListener() {
        return gestureListener;
    }

    private static class SwipeGestureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * The system's scaled minimum fling speed in pixels per second, read once at construction.
         */
        private final int minFlingVelocity;
        private final int swipeThreshold;
        private GestureCallback listener;
        private Analytics tracker;

        SwipeGestureHandler(Context c, Analytics tracker) {
            this.tracker = tracker;
            final ViewConfiguration configuration = ViewConfiguration.get(c);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            float density = c.getResources().getDisplayMetrics().density;
            // For example, with a density of 2.0 the threshold is 240 px, and with a density of
            // 3.0 it is 360 px.
            swipeThreshold = (int) (density * 120); // 120 dp
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // Every single tap is reported with its position and marked as consumed.
            listener.onTap(ev.getX(), ev.getY());
            return true;
        }

        /**
         * Horizontal movement must be larger than vertical movement and larger than
         * swipeThreshold. The horizontal speed must also be more than five times the minimum fling
         * speed. For example, at density 3.0 with a minimum of 150 px/s, a fling must travel over
         * 360 px and move faster than 750 px/s. A positive horizontal difference means a swipe to
         * the right.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Missing events and multi-touch flings are rejected before any measurement.
            if (e1 == null
                    || e2 == null
                    || e1.getPointerCount() > 1
                    || e2.getPointerCount() > 1) {
                return false;
            }

            boolean handled = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)
                        && Math.abs(diffX) > swipeThreshold
                        && Math.abs(velocityX) > minFlingVelocity * 5) {
                    tracker.track(200);
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }

                    handled = true;
                }
            } catch (Exception e) {
                timber.log.Timber.d("Error in TumblrAuthActivity(onCreate)", e);
            }
            return handled;
        }

        public void setListener(GestureCallback listener) {
            this.listener = listener;
        }
    }

    private static class ScaleGestureHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private GestureCallback listener;

        /**
         * Each scale step gives one zoom callback: a factor above 1 means zoom in, and any other
         * value means zoom out. Returning true lets the detector measure the next factor from this
         * point.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            timber.log.Timber.i("scale factor = " + detector.getScaleFactor());
            listener.onZoom(detector.getScaleFactor() > 1);
            return true;
        }

        public void setListener(GestureCallback listener) {
            this.listener = listener;
        }
    }

    /**
     * The callbacks that both handlers deliver to. Its implementers receive taps with coordinates,
     * swipes as direction only, and zoom as a single in-or-out flag.
     */
    public interface GestureCallback {

        void onSwipeLeft();

        void onTap(float x, float y);

        void onZoom(boolean zoomIn);

        void onSwipeRight();
    }
}
