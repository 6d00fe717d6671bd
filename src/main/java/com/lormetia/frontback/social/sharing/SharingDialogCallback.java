/*
 * Adapts a SharingDialog to ShareIntentCallback by passing each received intent to the dialog's
 * startActivityAndDismiss.
 */
package com.lormetia.frontback.social.sharing;

import android.content.Intent;

final class SharingDialogCallback implements ShareIntents.ShareIntentCallback {

    private final SharingDialog dialog;

    private SharingDialogCallback(SharingDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each call returns a new wrapper around the given dialog.
     */
    public static ShareIntents.ShareIntentCallback create(SharingDialog dialog) {
        return new SharingDialogCallback(dialog);
    }

    @Override
    public void accept(Intent intent) {
        dialog.startActivityAndDismiss(intent);
    }
}
