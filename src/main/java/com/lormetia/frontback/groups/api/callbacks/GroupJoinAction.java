/*
 * Action1 holding one GroupRepository; for each emitted GroupOperationResponse it calls the static
 * GroupRepository.onGroupJoined with that repository, so the handler receives its instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupJoinAction implements Action1 {
    private final GroupRepository service;

    private GroupJoinAction(GroupRepository service) {
        this.service = service;
    }

    public static Action1 create(GroupRepository service) {
        return new GroupJoinAction(service);
    }

    @Override
    public void call(Object o) {
        GroupRepository.onGroupJoined(service, (GroupOperationResponse)o);
    }

}
