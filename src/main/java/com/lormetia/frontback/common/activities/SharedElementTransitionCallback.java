/*
 * Shared element callback for returning from another activity: prepareTransition stores the
 * returned intent's extras and postpones the enter transition until the shared view is about to
 * draw, and the next onMapSharedElements uses those extras to swap in the view at the current
 * position. Without stored extras, on Lollipop and later it adds the status and navigation bar
 * background views to the shared elements. The TransitionViewProvider supplies views and
 * transition names by position.
 */
package com.lormetia.frontback.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.Map;

public class SharedElementTransitionCallback extends SharedElementCallback {

    private Activity activity;
    /**
     * Non-null only between prepareTransition and the next onMapSharedElements, which consumes and
     * clears it.
     */
    private Bundle reenterState;
    private TransitionViewProvider viewProvider;

    public SharedElementTransitionCallback(Activity activity, TransitionViewProvider viewProvider) {
        this.activity = activity;
        this.viewProvider = viewProvider;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (reenterState != null) {
            // getInt returns 0 for a missing key. A starting position of 2 and a current position
            // of 5 remap the element to the name at 5; equal positions keep the framework's
            // mapping unless it is empty.
            int startingPosition = reenterState.getInt("EXTRA_STARTING_POSITION");
            int currentPosition = reenterState.getInt("EXTRA_CURRENT_POSITION");
            if (startingPosition != currentPosition || sharedElements.isEmpty()) {
                String newTransitionName = viewProvider.getNameAtPosition(currentPosition);
                View newSharedElement = viewProvider.findViewByName(newTransitionName);
                // If no view has that name, names and sharedElements stay as the framework passed
                // them.
                if (newSharedElement != null) {
                    names.clear();
                    names.add(newTransitionName);
                    sharedElements.clear();
                    sharedElements.put(newTransitionName, newSharedElement);
                }
            }
            reenterState = null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // findViewById returns null when the window has no such background view, and that bar
            // is then skipped.
            View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
            View statusBar = activity.findViewById(android.R.id.statusBarBackground);
            if (navigationBar != null) {
                String navigationTransitionName = ViewCompat.getTransitionName(navigationBar);
                names.add(navigationTransitionName);
                sharedElements.put(navigationTransitionName, navigationBar);
            }
            if (statusBar != null) {
                String statusTransitionName = ViewCompat.getTransitionName(statusBar);
                names.add(statusTransitionName);
                sharedElements.put(statusTransitionName, statusBar);
            }
        }
    }

    public void prepareTransition(Intent intent) {
        reenterState = new Bundle(intent.getExtras());

        int startingPosition = reenterState.getInt("EXTRA_STARTING_POSITION");
        int currentPosition = reenterState.getInt("EXTRA_CURRENT_POSITION");

        android.support.v4.app.ActivityCompat.postponeEnterTransition(activity);

        // findSharedView must return a view; null would throw here with the enter transition still
        // postponed.
        final View view = viewProvider.findSharedView(startingPosition, currentPosition);
        view.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself on the first call, so startPostponedEnterTransition runs once, after the view is laid
                        // out. Returning true lets the frame draw.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(activity);
                        return true;
                    }
                });
        // Requests a layout pass so a pre-draw callback follows and the postponed transition
        // resumes.
        view.requestLayout();
    }

    public interface TransitionViewProvider {
        View findViewByName(String name);
        View findSharedView(int startingPosition, int currentPosition);
        String getNameAtPosition(int position);
    }
}
