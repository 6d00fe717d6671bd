/*
 * Passes each emitted GroupMembershipResponse to the owner's onMembershipSaveSuccess, paired with
 * the Membership captured at creation. The same entity accompanies every emission, so a separate
 * consumer is needed for each membership being saved through this RxJava Action1.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.api.models.GroupMembershipResponse;

import rx.functions.Action1;

final class MembershipSaveConsumer implements Action1 {
    private final GroupRepository owner;
    private final Membership membership;

    private MembershipSaveConsumer(GroupRepository owner, Membership membership) {
        this.owner = owner;
        this.membership = membership;
    }

    public static Action1 of(GroupRepository owner, Membership membership) {
        return new MembershipSaveConsumer(owner, membership);
    }

    @Override
    public void call(Object object) {
        GroupMembershipResponse response = (GroupMembershipResponse) object;
        // The membership must come first and the response second. Input of any other type fails
        // the cast above with ClassCastException.
        owner.onMembershipSaveSuccess(membership, response);
    }
}
