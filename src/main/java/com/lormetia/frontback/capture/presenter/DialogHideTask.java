/*
 * A Runnable that hides the given loading dialog; PresenterPostCropAction passes it to
 * runOnUiThread so the hide happens on the UI thread.
 */
package com.lormetia.frontback.capture.presenter;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogHideTask implements Runnable {

    private final LoadingDialog dialog;

    private DialogHideTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new DialogHideTask(dialog);
    }

    @Override
    public void run() {
        dialog.hide();
    }
}
