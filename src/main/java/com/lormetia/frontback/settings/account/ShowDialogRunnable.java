/*
 * Wraps one LoadingDialog in a Runnable whose run calls show on it; built only through create, and
 * a null dialog fails only when run executes.
 */
package com.lormetia.frontback.settings.account;

final class ShowDialogRunnable implements Runnable {
    private final com.lormetia.frontback.common.views.LoadingDialog dialog;

    private ShowDialogRunnable(com.lormetia.frontback.common.views.LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(com.lormetia.frontback.common.views.LoadingDialog dialog) {
        return new ShowDialogRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.show();
    }
}
