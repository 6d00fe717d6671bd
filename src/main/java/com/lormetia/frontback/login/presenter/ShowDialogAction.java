/*
 * Wraps a LoadingDialog in an RxJava Action1 so the login stream can show it in doOnNext before
 * the repository call. The emitted item is ignored.
 */
package com.lormetia.frontback.login.presenter;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action1;

final class ShowDialogAction implements Action1 {
    private final LoadingDialog dialog;

    private ShowDialogAction(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(LoadingDialog dialog) {
        return new ShowDialogAction(dialog);
    }

    @Override
    public void call(Object o) {
        this.dialog.show();
    }
}
