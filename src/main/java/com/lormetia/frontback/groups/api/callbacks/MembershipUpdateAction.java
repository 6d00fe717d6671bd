/*
 * Action1 that, when a GroupMembershipResponse arrives, calls GroupRepository.onMembershipUpdated
 * with the repository and the Membership captured at creation, so the handler can match the
 * response to that membership.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.api.models.GroupMembershipResponse;

import rx.functions.Action1;

final class MembershipUpdateAction implements Action1 {
    private final GroupRepository service;
    private final Membership membership;

    private MembershipUpdateAction(GroupRepository service, Membership membership) {
        this.service = service;
        this.membership = membership;
    }

    /**
     * Creates one instance per update, since each instance holds its own membership.
     */
    public static Action1 create(GroupRepository service, Membership membership) {
        return new MembershipUpdateAction(service, membership);
    }

    @Override
    public void call(Object o) {
        GroupRepository.onMembershipUpdated(service, membership, (GroupMembershipResponse)o);
    }
}
