/*
 * Runnable that defers a call to animateButtons on a FrontbackOverlayView, with the enabled flag
 * captured at creation rather than read when it runs.
 */
package com.lormetia.frontback.capture.views;

final class OverlayRefreshRunnable implements Runnable {

    private final FrontbackOverlayView view;
    private final boolean enabled;

    private OverlayRefreshRunnable(final FrontbackOverlayView view, final boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    public static Runnable create(FrontbackOverlayView view, boolean enabled) {
        return new OverlayRefreshRunnable(view, enabled);
    }

    @Override
    public void run() {
        view.animateButtons(enabled);
    }
}
