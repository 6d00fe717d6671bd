package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.views.LoadingDialog;
import com.i.a.b.a.a_2;

import rx.functions.Action0;

/**
 * Runs only on completion or error, not when the subscription is cancelled. Hiding the dialog is
 * posted to the UI thread.
 */
final class HideDialogOnTerminate implements Action0 {
    private final a_2 activity;
    private final LoadingDialog progressDialog;

    private HideDialogOnTerminate(a_2 activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public static Action0 create(a_2 context, LoadingDialog progressDialog) {
        return new HideDialogOnTerminate(context, progressDialog);
    }

    @Override
    public void call() {
        activity.runOnUiThread(HideDialogRunnable.create(progressDialog));
    }
}
