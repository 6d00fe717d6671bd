/*
 * The success handler of loadAndCrop: after PresenterSaveConsumer has read the frontcode, it casts
 * the decoded value to a Bitmap and hands it to onFrameReady, which shows it as a captured frame.
 */
package com.lormetia.frontback.capture.presenter;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class PresenterBitmapConsumer implements Action1 {

    private final DualViewCapturePresenter presenter;

    private PresenterBitmapConsumer(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DualViewCapturePresenter presenter) {
        return new PresenterBitmapConsumer(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onFrameReady((Bitmap) o);
    }
}
