/*
 * Dialog click listener that holds only the activity and passes the dialog and the click code, a
 * list index or negative button constant, to CaptureFrontbackActivity.handleDialogClickOne.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

final class DialogClickOne implements DialogInterface.OnClickListener {
    private final CaptureFrontbackActivity activity;

    private DialogClickOne(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(CaptureFrontbackActivity activity) {
        return new DialogClickOne(activity);
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        CaptureFrontbackActivity.handleDialogClickOne(activity, dialogInterface, i);
    }
}
