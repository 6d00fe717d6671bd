/*
 * RxJava Action1 that hands each item emitted by a membership request to the bound holder's
 * onMembershipResult.
 */
package com.lormetia.frontback.groups.adapters.vh;

import rx.functions.Action1;

final class MembershipResultListener implements Action1 {
    private final MembershipViewHolder holder;

    private MembershipResultListener(MembershipViewHolder holder) {
        this.holder = holder;
    }

    public static Action1 create(MembershipViewHolder holder) {
        return new MembershipResultListener(holder);
    }

    @Override
    public void call(Object o) {
        // The cast to Void lets only null pass; any other value throws ClassCastException.
        holder.onMembershipResult((Void)o);
    }

}
