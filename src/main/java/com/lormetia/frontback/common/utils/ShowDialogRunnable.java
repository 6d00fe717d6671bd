/*
 * Runnable that shows the given loading dialog; ShowDialogOnSubscribe posts it through
 * runOnUiThread so it runs on the UI thread.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.views.LoadingDialog;

final class ShowDialogRunnable implements Runnable {
    private final LoadingDialog dialog;

    private ShowDialogRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new ShowDialogRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.show();
    }
}
