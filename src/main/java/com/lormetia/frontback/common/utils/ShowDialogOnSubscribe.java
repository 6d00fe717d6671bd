/*
 * Runs when the load stream is subscribed. It posts a ShowDialogRunnable to the activity's UI
 * thread, so the loading dialog appears on the main thread; HideDialogOnTerminate is its
 * counterpart.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.views.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action0;

final class ShowDialogOnSubscribe implements Action0 {
    private final RxAppCompatActivity activity;
    private final LoadingDialog progressDialog;

    private ShowDialogOnSubscribe(RxAppCompatActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public static Action0 create(RxAppCompatActivity context, LoadingDialog progressDialog) {
        return new ShowDialogOnSubscribe(context, progressDialog);
    }

    @Override
    public void call() {
        activity.runOnUiThread(ShowDialogRunnable.create(progressDialog));
    }
}
