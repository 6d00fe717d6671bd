/*
 * Handles a dialog click by passing the holder, the option labels and the ContactUser captured at
 * creation, plus the dialog and the clicked position, to
 * UnknownContactViewHolder.handleItemSelected. The constructor is private, so instances come only
 * from create, and the fields never change afterwards.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.content.DialogInterface;

import com.lormetia.frontback.API.ContactUser;

final class UnknownContactItemsClickListener implements DialogInterface.OnClickListener {
    private final UnknownContactViewHolder holder;
    private final CharSequence[] sequences;
    private final ContactUser item;

    private UnknownContactItemsClickListener(UnknownContactViewHolder holder, CharSequence[] sequences, ContactUser item) {
        this.holder = holder;
        this.sequences = sequences;
        this.item = item;
    }

    public static DialogInterface.OnClickListener create(UnknownContactViewHolder holder, CharSequence[] sequences, ContactUser item) {
        return new UnknownContactItemsClickListener(holder, sequences, item);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        UnknownContactViewHolder.handleItemSelected(holder, sequences, item, dialogInterface, position);
    }
}
