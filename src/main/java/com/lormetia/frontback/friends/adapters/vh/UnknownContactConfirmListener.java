/*
 * Handles a dialog click by passing the holder, Context and list captured at creation, plus the
 * dialog and the clicked position, to UnknownContactViewHolder.handleConfirm. The constructor is
 * private, so instances come only from create.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

final class UnknownContactConfirmListener implements DialogInterface.OnClickListener {
    private final UnknownContactViewHolder holder;
    private final Context context;
    /**
     * This is a raw ArrayList with no element type fixed here, and it is passed on unchanged.
     */
    private final ArrayList list;

    private UnknownContactConfirmListener(UnknownContactViewHolder holder, Context context, ArrayList list) {
        this.holder = holder;
        this.context = context;
        this.list = list;
    }

    public static DialogInterface.OnClickListener create(UnknownContactViewHolder holder, Context context, ArrayList list) {
        return new UnknownContactConfirmListener(holder, context, list);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        UnknownContactViewHolder.handleConfirm(holder, context, list, dialogInterface, position);
    }
}
