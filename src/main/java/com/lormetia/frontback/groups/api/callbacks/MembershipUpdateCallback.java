/*
 * Action1 that binds a repository and one Membership at creation, then hands both with each
 * GroupOperationResponse to GroupRepository.handleMembershipResponse.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class MembershipUpdateCallback implements Action1 {
    private final GroupRepository api;
    private final Membership membership;


    private MembershipUpdateCallback(GroupRepository api, Membership membership) {
        this.api = api;
        this.membership = membership;
    }

    public static Action1 create(GroupRepository api, Membership membership) {
        return new MembershipUpdateCallback(api, membership);
    }

    /**
     * The membership passed on is the one captured in create(), not anything read from the
     * response; a non-GroupOperationResponse result throws ClassCastException.
     */
    @Override public void call(Object result) {
        GroupRepository.handleMembershipResponse(api, membership, (GroupOperationResponse) result);
    }
}
