/*
 * Per-holder view click listener that routes a tap, together with the clicked view, to
 * MembershipViewHolder.onActionClick along with the action callback captured at creation.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;

final class MembershipClickListener implements View.OnClickListener {
    private final MembershipViewHolder holder;
    private final MembershipViewHolder.MembershipActionListener callback;

    private MembershipClickListener(MembershipViewHolder holder, MembershipViewHolder.MembershipActionListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    /**
     * Returns a fresh instance on each call, because each listener holds its own holder and
     * callback.
     */
    public static View.OnClickListener create(MembershipViewHolder holder, MembershipViewHolder.MembershipActionListener callback) {
        return new MembershipClickListener(holder, callback);
    }

    @Override
    public void onClick(View v) {
        this.holder.onActionClick(callback, v);
    }
}
