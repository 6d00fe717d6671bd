/*
 * Runs when the load stream completes or fails. It posts a HideDialogRunnable to the activity's UI
 * thread, so the dialog is hidden on the main thread whichever thread the stream ends on.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.views.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action0;

final class HideDialogOnTerminate implements Action0 {
    private final RxAppCompatActivity activity;
    private final LoadingDialog progressDialog;

    private HideDialogOnTerminate(RxAppCompatActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public static Action0 create(RxAppCompatActivity context, LoadingDialog progressDialog) {
        return new HideDialogOnTerminate(context, progressDialog);
    }

    @Override
    public void call() {
        activity.runOnUiThread(HideDialogRunnable.create(progressDialog));
    }
}
