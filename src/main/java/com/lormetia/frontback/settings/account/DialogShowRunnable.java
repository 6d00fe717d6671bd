/*
 * Wraps LoadingDialog.show in a Runnable so SocialLoginManager can post it to the UI thread with
 * runOnUiThread from its Rx callbacks.
 */
package com.lormetia.frontback.settings.account;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogShowRunnable implements Runnable {

    private final LoadingDialog dialog;

    private DialogShowRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog) {
        return new DialogShowRunnable(dialog);
    }

    @Override
    public void run() {
        dialog.show();
    }

}
