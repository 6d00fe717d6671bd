/*
 * Lets the user drag a view up and down with a finger. On release the view either springs back to
 * its rest position or reports a dismissal, depending on how far it was moved. attachTo registers
 * the helper on a view. The moved view is always the one given to the constructor, so touches on
 * another view can drive it.
 */
package com.lormetia.frontback.common.drag;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.lormetia.frontback.R;

public class DragHelper implements View.OnTouchListener {
    /**
     * A move counts as consumed only once the view has travelled beyond this system distance, in
     * pixels.
     */
    private final int touchSlop;
    private final View view;
    private float touchOffset;

    private final DragListener callback;

    /**
     * Pixel distance from rest, in either direction, that turns a release into a dismiss. The
     * default comes from a dimension resource and can be replaced with setDragThreshold.
     */
    private float dragThreshold;
    private final int animationDuration;
    private boolean dragging = false;
    /**
     * When true, the view can only go upwards, and down and up events are not consumed.
     */
    private boolean restricted = false;

    public DragHelper(Context context, View draggedView, DragListener callback) {
        view = draggedView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.callback = callback;

        Resources resources = context.getResources();
        dragThreshold = resources.getDimensionPixelSize(R.dimen.drag_threshold);
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setDragThreshold(float dragThreshold) {
        this.dragThreshold = dragThreshold;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Offset from the finger to the dragged view's translation, so a move keeps that distance.
                // For example, translation 100 and rawY 500 give -400; rawY 450 then gives translation 50.
                touchOffset = this.view.getTranslationY() - event.getRawY();
                return !restricted;
            }
            case MotionEvent.ACTION_MOVE: {
                float translationY = event.getRawY() + touchOffset;
                // When restricted, the view may only be dragged upwards
                if (restricted && !(translationY < 0)) {
                    translationY = 0;
                }

                this.view.setTranslationY(translationY);

                translationY = Math.abs(translationY);
                // Re-evaluated on every move, so dragging back inside the threshold cancels a
                // pending dismiss.
                dragging = translationY >= dragThreshold;

                // With a touch slop of 16, a move to 10 is not consumed, but a move to -30 is.
                return translationY != 0 && translationY > touchSlop;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) {
                    this.view.animate()
                            .translationY(0)
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(animationDuration)
                            .start();
                } else {
                    // On dismiss the view is left where the finger released it; the listener
                    // decides what happens next.
                    callback.onDismiss();
                }
                return !restricted;
            }
        }
        return false;
    }

    public void attachTo(View view) {
        view.setOnTouchListener(this);
    }

    public interface DragListener {
        void onDismiss();
    }
}
