/*
 * Reapplies a BrowseContentView translation after layout. BrowseContentView posts it when
 * updateTranslation is called before the view has a real height.
 */
package com.lormetia.frontback.login.views;

final class TranslationRunnable implements Runnable {
    private final BrowseContentView view;
    private final int translation;

    private TranslationRunnable(BrowseContentView view, int translation) {
        this.view = view;
        this.translation = translation;
    }

    public static Runnable create(BrowseContentView view, int translation) {
        return new TranslationRunnable(view, translation);
    }

    @Override
    public void run() {
        // Caps the translation at the height the view has when this runs, not the height it had
        // when the task was posted.
        this.view.setTranslation(Math.min(this.view.getHeight(), this.translation));
    }
}
