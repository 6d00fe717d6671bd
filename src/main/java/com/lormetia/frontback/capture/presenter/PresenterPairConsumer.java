package com.lormetia.frontback.capture.presenter;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class PresenterPairConsumer implements Action1 {

    private final DualViewCapturePresenter presenter;

    private PresenterPairConsumer(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DualViewCapturePresenter presenter) {
        return new PresenterPairConsumer(presenter);
    }

    @Override
    public void call(Object o) {
        android.support.v4.util.Pair<Bitmap, Bitmap> pair = (android.support.v4.util.Pair<Bitmap, Bitmap>) o;
        // Reads pair.first, and tries pair.second only when that fails. At most one read id reaches
        // the listener per pair.
        boolean isBitmapValid = presenter.handleBitmap(pair.first);
        if (!isBitmapValid) {
            presenter.handleBitmap(pair.second);
        }
    }
}
