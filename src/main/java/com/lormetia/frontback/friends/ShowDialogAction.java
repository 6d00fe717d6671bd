/*
 * Runnable that calls show() on the LoadingDialog captured at creation each time it is run, so it
 * can be passed wherever a Runnable is expected.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.common.views.LoadingDialog;

final class ShowDialogAction implements Runnable {


    private final LoadingDialog dialog;

    private ShowDialogAction(LoadingDialog dialog) {

        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new ShowDialogAction(dialog);
    }

    @Override
    public void run() {
        dialog.show();
    }
}
