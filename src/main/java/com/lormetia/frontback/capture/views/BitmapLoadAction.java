/*
 * Rx callback that forwards each loaded Bitmap, paired with a path fixed at creation, to
 * onBitmapLoaded on the given SingleImageSavedState.
 */
package com.lormetia.frontback.capture.views;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class BitmapLoadAction implements Action1<Bitmap> {

    private final FrontbackSingleImageView.SingleImageSavedState listener;
    private final String path;

    private BitmapLoadAction(final FrontbackSingleImageView.SingleImageSavedState listener, final String path) {
        this.listener = listener;
        this.path = path;
    }

    /**
     * The path is bound once here, so every bitmap delivered is reported under it.
     */
    public static Action1<Bitmap> create(FrontbackSingleImageView.SingleImageSavedState listener, String path) {
        return new BitmapLoadAction(listener, path);
    }

    @Override
    public void call(final Bitmap bitmap) {
        listener.onBitmapLoaded(path, bitmap);
    }
}
