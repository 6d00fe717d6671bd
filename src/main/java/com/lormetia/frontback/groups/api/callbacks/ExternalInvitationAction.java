/*
 * Action1 that runs on a successful external invitation: it passes the ExternalMembershipResponse,
 * together with the repository and membership captured at creation, to
 * GroupRepository.onExternalInvitationSent.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.api.models.ExternalMembershipResponse;

import rx.functions.Action1;

final class ExternalInvitationAction implements Action1 {
    private final GroupRepository service;
    private final Membership membership;

    private ExternalInvitationAction(GroupRepository service, Membership membership) {
        this.service = service;
        this.membership = membership;
    }

    /**
     * Builds a new instance on each call, since each one carries its own membership.
     */
    public static Action1 create(GroupRepository service, Membership membership) {
        return new ExternalInvitationAction(service, membership);
    }

    @Override
    public void call(Object o) {
        GroupRepository.onExternalInvitationSent(service, membership, (ExternalMembershipResponse)o);
    }
}
