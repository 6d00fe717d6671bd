/*
 * Wraps PhotoView's touch handling and decides, for each event on the image, whether it zooms the
 * photo, counts as a pinch, or goes to the TouchDispatcher. Outside zoom mode, a two-finger
 * gesture that begins before the finger drifts is fed to the scale detector. A pinch-out there
 * enters zoom and a pinch-in switches the feed to grid mode, while all other events are
 * dispatched. In zoom mode PhotoView alone handles events until the scale drops below its minimum.
 * After that, events are swallowed until the finger lifts and a reset is requested.
 */
package com.lormetia.frontback.feed.zoom;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.feed.FeedActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Custom TouchListener implementation.
 *
 * 1. IF moved OR single-touch   -->  Delegate to Child Views
 *
 * 2. IF multi-touch             -->  Handle with scaleDetector
 *
 * 3. IF onZoomMode              -->  Handle by PhotoView
 */
class ZoomTouchHandler extends PhotoViewAttacher {

    private boolean multiTouch = false;
    private boolean moved = false;
    private float downY;
    private float downX;
    private final TouchDispatcher dispatcher;
    /**
     * Gates only entering zoom; it is read in onScale.
     */
    private boolean zoomAllowed = true;
    private boolean inZoomMode = false;
    /**
     * Set when a pinch-back ends zoom; every event is swallowed until the next ACTION_UP.
     */
    private boolean zoomEnding = false;
    private final FeedActivity activity;
    private ZoomCallbacks callbacks;
    private final int touchSlop;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Cleared at the start of each pinch, so one gesture triggers at most one action.
            scaleHandled = false;
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!scaleHandled) {
                if (!activity.isGridMode()) {
                    // When onScale returns false the detector keeps the old previous span, so
                    // small changes add up: spans 300, 300.5, 301.2 give +0.5, which is ignored,
                    // then +1.2, which counts as a pinch-out.
                    if (detector.getCurrentSpan() - detector.getPreviousSpan() < -1.0f) {
                        activity.switchViewMode(true);
                        activity.saveViewMode();
                        scaleHandled = true;
                    } else if (detector.getCurrentSpan() - detector.getPreviousSpan() > 1.0f) {
                        FeedPost post = activity.getCurrentPost();
                        // A pinch-out enters zoom only when a post is current, the post allows
                        // zoom, and zoom has not been turned off.
                        if (post != null && post.allowZoomMode() && zoomAllowed) {
                            inZoomMode = true;
                            callbacks.onZoomEnter(post);
                            scaleHandled = true;
                        }
                    }
                }
                return scaleHandled;
            } else {
                // Consuming the rest of the scale gesture once it has been handled.
                return true;
            }
        }
    }

    private final ScaleGestureDetector scaleDetector;
    private boolean scaleHandled;

    interface ZoomCallbacks {
        void onZoomEnter(FeedPost post);

        void onZoomExit();

        void onZoomReset();
    }

    ZoomTouchHandler(FeedActivity activity, ImageView view, TouchDispatcher dispatcher, ZoomCallbacks callbacks) {
        super(view);

        this.dispatcher = dispatcher;
        this.callbacks = callbacks;
        this.scaleDetector = new ScaleGestureDetector(activity, new ScaleListener());

        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;

        // While zoom mode is ending,
        // reset state to normal-mode upon the ACTION_UP event.
        if (zoomEnding) {
            // With ZoomPresenter as callbacks, the reset builds a new handler on the same
            // ImageView.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                zoomEnding = false;
                callbacks.onZoomReset();
            }
        } else if (v instanceof ImageView) {
            // Delegate all events to PhotoView
            super.onTouch(v, event);

            if (inZoomMode) {
                // Exit zoom mode if the user pinches back to original size.
                if (getScale() < getMinimumScale()) {
                    zoomEnding = true;
                    resetZoomState();
                    callbacks.onZoomExit();
                }
            } else {
                updateMovement(event);
                updateMultiTouch(event);

                if (multiTouch) {
                    scaleDetector.onTouchEvent(event);
                }

                if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
                    boolean isMultiTouch = multiTouch;
                    multiTouch = false;
                    moved = false;

                    // Dispatch ACTION_UP only if this isn't part of the end of a multi-touch event
                    if (!isMultiTouch) {
                        dispatcher.dispatch(event);
                    }
                } else if (!multiTouch) {
                    dispatcher.dispatch(event);
                }
            }
        } else {
            // Events on other views are left unconsumed for their own listeners.
            consumed = false;
        }
        return consumed;
    }

    private void updateMultiTouch(MotionEvent event) {
        if (!multiTouch && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            // Once true, it stays set until the final ACTION_UP. ACTION_POINTER_DOWN carries a
            // pointer index and never equals ACTION_DOWN, so a second finger is noticed on the
            // next ACTION_MOVE. A gesture that has already moved past the slop never becomes
            // multi-touch.
            multiTouch = !moved && event.getPointerCount() > 1;
        }
    }

    private void updateMovement(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            // Recomputed on every single-pointer move, so coming back near the start clears it.
            // With a slop of 16, a down at (100, 200) then a move to (100, 220) gives 20 > 16, so
            // the touch counts as moved.
            moved = Math.abs(downY - event.getY()) > touchSlop || Math.abs(downX - event.getX()) > touchSlop;
        }
    }

    public void setZoomAllowed(boolean zoomAllowed) {
        this.zoomAllowed = zoomAllowed;
    }

    private void resetZoomState() {
        inZoomMode = false;
        multiTouch = false;
        moved = false;
    }

    boolean isInZoomMode() {
        return inZoomMode;
    }
}
