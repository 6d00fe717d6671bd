/*
 * RxJava Action1 that receives each GroupMembershipResponse and reports it to the owner's
 * onMembershipDeleteSuccess, together with the Membership entity captured when of() created the
 * consumer. Because the membership is fixed per instance, a consumer built for one membership
 * always reports that same entity.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.api.models.GroupMembershipResponse;

import rx.functions.Action1;

final class MembershipDeleteConsumer implements Action1 {
    private final GroupRepository owner;
    private final Membership membership;

    private MembershipDeleteConsumer(GroupRepository owner, Membership membership) {
        this.owner = owner;
        this.membership = membership;
    }

    public static Action1 of(GroupRepository owner, Membership membership) {
        return new MembershipDeleteConsumer(owner, membership);
    }

    @Override
    public void call(Object object) {
        GroupMembershipResponse response = (GroupMembershipResponse) object;
        // The captured membership goes first and the emitted response second. A value that is not
        // a GroupMembershipResponse fails the cast above with ClassCastException.
        owner.onMembershipDeleteSuccess(membership, response);
    }
}
