/*
 * Dialog click listener that holds only the activity and passes the dialog and the click code, a
 * list index or negative button constant, to CaptureFrontbackActivity.handleDialogClickTwo.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

final class DialogClickTwo implements DialogInterface.OnClickListener {
    private final CaptureFrontbackActivity activity;

    private DialogClickTwo(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(CaptureFrontbackActivity activity) {
        return new DialogClickTwo(activity);
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        CaptureFrontbackActivity.handleDialogClickTwo(activity, dialogInterface, i);
    }
}
