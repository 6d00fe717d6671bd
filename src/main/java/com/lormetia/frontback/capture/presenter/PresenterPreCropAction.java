/*
 * The doOnSubscribe step of combineAndCropPair. It hands DialogShowTask to runOnUiThread, so the
 * loading dialog appears on the UI thread as soon as the pair stream is subscribed.
 */
package com.lormetia.frontback.capture.presenter;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action0;

final class PresenterPreCropAction implements Action0 {

    private final DualViewCapturePresenter presenter;
    private final LoadingDialog dialog;

    private PresenterPreCropAction(DualViewCapturePresenter presenter, LoadingDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action0 create(DualViewCapturePresenter presenter, LoadingDialog dialog) {
        return new PresenterPreCropAction(presenter, dialog);
    }

    @Override
    public void call() {
        presenter.appCompatActivity.runOnUiThread(DialogShowTask.create(dialog));
    }
}
