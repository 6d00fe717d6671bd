/*
 * Stateless singleton dialog click listener that forwards every click, with its dialog and button
 * index, to the static MembershipViewHolder.onDialogDismiss.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    private final static DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MembershipViewHolder.onDialogDismiss(dialog, which);
    }
}
