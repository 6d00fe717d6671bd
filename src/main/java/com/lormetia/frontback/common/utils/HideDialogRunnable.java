/*
 * Runnable that hides the given loading dialog; HideDialogOnTerminate posts it through
 * runOnUiThread so the hide happens on the UI thread.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.views.LoadingDialog;

final class HideDialogRunnable implements Runnable {
    private final LoadingDialog dialog;

    private HideDialogRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new HideDialogRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.hide();
    }
}
