/*
 * Shared dialog button listener that dismisses the dialog it is clicked in, whichever button was
 * pressed; GroupActions.confirmOpen uses it for its cancel button.
 */
package com.lormetia.frontback.groups.actions;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    private static final DismissDialogListener INSTANCE = new DismissDialogListener();
    
    private DismissDialogListener() {}

    public static android.content.DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
