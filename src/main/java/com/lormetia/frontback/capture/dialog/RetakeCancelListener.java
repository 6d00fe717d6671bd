/*
 * Dismisses the dialog and nothing else, holding no state, so a single shared instance serves
 * every retake dialog's Cancel button.
 */
package com.lormetia.frontback.capture.dialog;

import android.content.DialogInterface;

final class RetakeCancelListener implements DialogInterface.OnClickListener {

    private static final RetakeCancelListener INSTANCE = new RetakeCancelListener();

    private RetakeCancelListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
