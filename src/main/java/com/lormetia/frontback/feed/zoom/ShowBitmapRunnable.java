/*
 * Runs on the UI thread to put a loaded bitmap into the zoom view, or falls back to the error path
 * if the bitmap was recycled before it got here.
 */
package com.lormetia.frontback.feed.zoom;

import android.graphics.Bitmap;
import android.view.View;

final class ShowBitmapRunnable implements Runnable {
    private final ZoomPresenter presenter;
    private final Bitmap bitmap;

    private ShowBitmapRunnable(ZoomPresenter presenter, Bitmap bitmap){
        this.presenter = presenter;
        this.bitmap = bitmap;
    }

    public static Runnable create(ZoomPresenter presenter, Bitmap bitmap) {
        return new ShowBitmapRunnable(presenter, bitmap);
    }

    @Override
    public void run() {
        if (!bitmap.isRecycled()) {
            presenter.imageView.setImageBitmap(bitmap);
            // Lets PhotoView recompute its matrix for the new drawable.
            presenter.gestureHandler.update();
            presenter.progressBar.setVisibility(View.GONE);
        } else {
            presenter.postError();
        }
    }
}
