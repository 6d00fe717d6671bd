/*
 * A Runnable that shows the given loading dialog; PresenterPreCropAction passes it to
 * runOnUiThread so the dialog appears on the UI thread.
 */
package com.lormetia.frontback.capture.presenter;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogShowTask implements Runnable {

    private final LoadingDialog dialog;

    private DialogShowTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new DialogShowTask(dialog);
    }

    @Override
    public void run() {
        dialog.show();
    }
}
