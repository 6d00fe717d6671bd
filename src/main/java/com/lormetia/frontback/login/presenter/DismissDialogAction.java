/*
 * Wraps a LoadingDialog in an RxJava Action0 so the login stream in LoginPresenter can hide the
 * dialog when the stream ends, whether it completes or fails.
 */
package com.lormetia.frontback.login.presenter;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action0;

final class DismissDialogAction implements Action0 {
    private final LoadingDialog dialog;

    private DismissDialogAction(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Action0 create(LoadingDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override
    public void call() {
        // Dismissing here also covers the error path, where LoginResultAction never runs to
        // dismiss the dialog itself.
        this.dialog.dismiss();
    }
}
