/*
 * Runnable that defers the static FrontbackOverlayView.animateView for one View, with the target
 * view and the visible flag both captured when the runnable is created.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;

final class ViewVisibilityRunnable implements Runnable {

    private final View view;
    private final boolean visible;

    private ViewVisibilityRunnable(final View view, final boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    public static Runnable create(View view, boolean visible) {
        return new ViewVisibilityRunnable(view, visible);
    }

    @Override
    public void run() {
        FrontbackOverlayView.animateView(view, visible);
    }
}
