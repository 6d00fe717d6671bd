/*
 * The doOnTerminate step of combineAndCropPair. It hands DialogHideTask to runOnUiThread, so the
 * loading dialog closes after either success or error, whatever thread the stream ends on.
 */
package com.lormetia.frontback.capture.presenter;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action0;

final class PresenterPostCropAction implements Action0 {

    private final DualViewCapturePresenter presenter;
    private final LoadingDialog dialog;

    private PresenterPostCropAction(DualViewCapturePresenter presenter, LoadingDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action0 create(DualViewCapturePresenter presenter, LoadingDialog dialog) {
        return new PresenterPostCropAction(presenter, dialog);
    }

    @Override
    public void call() {
        presenter.appCompatActivity.runOnUiThread(DialogHideTask.create(dialog));
    }
}
