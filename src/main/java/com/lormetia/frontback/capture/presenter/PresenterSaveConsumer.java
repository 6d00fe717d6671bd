package com.lormetia.frontback.capture.presenter;

import android.graphics.Bitmap;

import rx.functions.Action1;

/**
 * doOnNext step of loadAndCrop. It reads the bitmap's frontcode before the success handler sees
 * it, and a failed read is ignored.
 */
final class PresenterSaveConsumer implements Action1 {

    private final DualViewCapturePresenter presenter;

    private PresenterSaveConsumer(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DualViewCapturePresenter presenter) {
        return new PresenterSaveConsumer(presenter);
    }

    @Override
    public void call(Object bitmap) {
        presenter.handleBitmap((Bitmap) bitmap);

    }
}
