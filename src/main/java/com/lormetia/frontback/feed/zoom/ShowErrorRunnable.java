/*
 * Runs on the UI thread after a failed load: it shows an error, leaves and resets zoom, then turns
 * zooming off.
 */
package com.lormetia.frontback.feed.zoom;

import com.lormetia.frontback.R;

final class ShowErrorRunnable implements Runnable {
    private final ZoomPresenter presenter;

    private ShowErrorRunnable(ZoomPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ZoomPresenter presenter) {
        return new ShowErrorRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.activity.showError(R.string.oops_something_went_wrong);
        presenter.onZoomExit();
        presenter.onZoomReset();
        // Must come after onZoomReset, which replaces gestureHandler; set on the old handler, the
        // flag would be lost.
        presenter.gestureHandler.setZoomAllowed(false);
    }
}
