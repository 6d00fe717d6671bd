package com.lormetia.frontback.feed.zoom;

import android.support.v4.util.ArraySet;
import android.view.MotionEvent;

/**
 * Routes each touch to one target, chosen on ACTION_DOWN and kept for the rest of that gesture.
 */
public class TouchDispatcher {

    public interface TouchTarget {
        boolean canHandle(MotionEvent ev);

        boolean dispatchTouchEvent(MotionEvent ev);
    }

    private ArraySet<TouchTarget> targets = new ArraySet<>();
    private TouchTarget activeTarget;

    public void addTarget(TouchTarget target) {
        // Adding the same target again keeps a single entry.
        targets.add(target);
    }

    /**
     * Dispatch events to appropriate targets.
     *
     * If a touch starts and it can be handled by a specific target, it will be the one receiving
     * all subsequent events of that touch, until the next touch starts.
     *
     * If a target can't handle the touch down, the next one is asked until one of them does.
     */
    void dispatch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared first so a DOWN no target accepts drops the gesture instead of reaching the
            // previous target.
            activeTarget = null;

            int i = 0;
            do {
                TouchTarget target = targets.valueAt(i);

                if (target.canHandle(ev)) {
                    activeTarget = target;
                    target.dispatchTouchEvent(ev);
                }
                i++;
            } while (i < targets.size() && activeTarget == null);

        } else if (activeTarget != null) {
            // Events after a DOWN nobody accepted are dropped.
            activeTarget.dispatchTouchEvent(ev);
        }
    }
}
