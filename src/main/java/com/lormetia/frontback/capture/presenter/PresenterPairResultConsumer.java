package com.lormetia.frontback.capture.presenter;

import android.graphics.Bitmap;

import rx.functions.Action1;

/**
 * Success handler of combineAndCropPair. It runs after PresenterPairConsumer, shows pair.first and
 * pair.second with orientation -1, and then finishes the capture.
 */
final class PresenterPairResultConsumer implements Action1 {

    private final DualViewCapturePresenter presenter;

    private PresenterPairResultConsumer(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DualViewCapturePresenter presenter) {
        return new PresenterPairResultConsumer(presenter);
    }

    @Override
    public void call(Object pair) {
        android.support.v4.util.Pair<Bitmap, Bitmap> result = (android.support.v4.util.Pair<Bitmap, Bitmap>) pair;
        presenter.dualView.showPictures(result.first, result.second, -1, presenter.dualView.getCameraPreview());
        presenter.finishCapture();
    }
}
