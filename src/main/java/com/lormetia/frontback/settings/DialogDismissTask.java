/*
 * Packages dismissal of a LoadingDialog as a Runnable; create returns it typed as Runnable, and
 * each run call dismisses the same captured dialog.
 */
package com.lormetia.frontback.settings;

final class DialogDismissTask implements Runnable {
    private final com.lormetia.frontback.common.views.LoadingDialog loadingDialog;

    private DialogDismissTask(com.lormetia.frontback.common.views.LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public static Runnable create(com.lormetia.frontback.common.views.LoadingDialog loadingDialog) {
        return new DialogDismissTask(loadingDialog);
    }

    @Override
    public void run() {
        loadingDialog.dismiss();
    }
}
