/*
 * Works the same way as DismissDialogRunnable: a Runnable, built only through create, whose run
 * dismisses the one LoadingDialog captured at creation.
 */
package com.lormetia.frontback.settings.account;

final class DismissLoadingRunnable implements Runnable {
    private final com.lormetia.frontback.common.views.LoadingDialog dialog;

    private DismissLoadingRunnable(com.lormetia.frontback.common.views.LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(com.lormetia.frontback.common.views.LoadingDialog dialog) {
        return new DismissLoadingRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
