/*
 * Dialog click listener bound to one MembershipViewHolder that passes each click, with the dialog
 * and button index, to that holder's onNegativeClick.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.content.DialogInterface;

final class MembershipNegativeClickListener implements DialogInterface.OnClickListener {
    private final MembershipViewHolder holder;

    private MembershipNegativeClickListener(MembershipViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Unlike the shared dismiss listener, this one is created per holder because it keeps a
     * reference to that holder.
     */
    public static DialogInterface.OnClickListener create(MembershipViewHolder holder) {
        return new MembershipNegativeClickListener(holder);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.onNegativeClick(dialog, which);
    }

}
