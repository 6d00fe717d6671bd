/*
 * Runnable that calls dismiss() on the LoadingDialog captured at creation each time it is run, so
 * it can be passed wherever a Runnable is expected.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DismissDialogAction implements Runnable {


    private final LoadingDialog dialog;

    private DismissDialogAction(LoadingDialog dialog) {

        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
