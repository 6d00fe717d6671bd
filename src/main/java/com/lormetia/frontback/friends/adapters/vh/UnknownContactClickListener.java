/*
 * Ties a click on a view to one UnknownContactViewHolder and one ContactUser. It passes both, with
 * the clicked view, to the holder's static invite handler. The constructor is private, so
 * instances come only from create.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.view.View;

import com.lormetia.frontback.API.ContactUser;

final class UnknownContactClickListener implements View.OnClickListener {
    private final UnknownContactViewHolder holder;
    private final ContactUser item;

    private UnknownContactClickListener(UnknownContactViewHolder holder, ContactUser item) {
        this.holder = holder;
        this.item = item;
    }

    public static View.OnClickListener create(UnknownContactViewHolder holder, ContactUser item) {
        return new UnknownContactClickListener(holder, item);
    }

    @Override
    public void onClick(View view) {
        UnknownContactViewHolder.handleInviteClick(holder, item, view);
    }
}
