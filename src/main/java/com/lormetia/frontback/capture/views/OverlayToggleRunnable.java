/*
 * Runnable that defers a call to animateColorPickers on a FrontbackOverlayView, passing the
 * visible flag frozen at creation, so later changes to the caller's value have no effect.
 */
package com.lormetia.frontback.capture.views;

final class OverlayToggleRunnable implements Runnable {

    private final FrontbackOverlayView view;
    private final boolean visible;

    private OverlayToggleRunnable(final FrontbackOverlayView view, final boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    public static Runnable create(FrontbackOverlayView view, boolean visible) {
        return new OverlayToggleRunnable(view, visible);
    }

    @Override
    public void run() {
        view.animateColorPickers(visible);
    }
}
