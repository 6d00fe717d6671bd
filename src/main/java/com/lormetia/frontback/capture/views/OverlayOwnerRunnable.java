/*
 * Runnable wrapper that, when run, makes the given FilteredVideoView call observeChanges, so that
 * call can be handed to anything accepting a Runnable.
 */
package com.lormetia.frontback.capture.views;

final class OverlayOwnerRunnable implements Runnable {

    private final FilteredVideoView owner;

    private OverlayOwnerRunnable(final FilteredVideoView owner) {
        this.owner = owner;
    }

    public static Runnable create(FilteredVideoView owner) {
        return new OverlayOwnerRunnable(owner);
    }

    @Override
    public void run() {
        owner.observeChanges();
    }
}
