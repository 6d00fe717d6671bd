/*
 * Action1 holding one GroupRepository; for each emitted BulkMembershipResponse it calls the static
 * GroupRepository.onGroupInvited with that repository, so the static handler receives the instance
 * it works on.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.BulkMembershipResponse;

import rx.functions.Action1;

final class GroupInviteAction implements Action1 {
    private final GroupRepository service;

    private GroupInviteAction(GroupRepository service) {
        this.service = service;
    }

    public static Action1 create(GroupRepository service) {
        return new GroupInviteAction(service);
    }

    @Override
    public void call(Object o) {
        GroupRepository.onGroupInvited(service, (BulkMembershipResponse)o);
    }

}
