/*
 * Captures a SoundToggleView and which of its two sound buttons are visible, then applies
 * SoundToggleView.updateToggleMargins with them when run; updateState posts it to the toggle view.
 */
package com.lormetia.frontback.feed.views;

final class SoundToggleRunnable implements Runnable {
    private final SoundToggleView view;
    private final boolean visibleBottom;
    private final boolean visibleTop;

    private SoundToggleRunnable(SoundToggleView view, boolean bottomVisible, boolean topVisible) {
        this.view = view;
        this.visibleBottom = bottomVisible;
        this.visibleTop = topVisible;
    }

    public static Runnable create(SoundToggleView view, boolean bottomVisible, boolean topVisible) {
        return new SoundToggleRunnable(view, bottomVisible, topVisible);
    }

    @Override
    public void run() {
        // Arguments go bottom first, then top, the same order as the constructor.
        SoundToggleView.updateToggleMargins(view, visibleBottom, visibleTop);
    }
}
