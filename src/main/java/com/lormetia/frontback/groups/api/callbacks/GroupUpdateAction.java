/*
 * Action1 holding one GroupRepository; for each emitted GroupOperationResponse it calls the static
 * GroupRepository.onGroupUpdated with that repository, so the static handler receives the instance
 * it works on.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupUpdateAction implements Action1 {
    private final GroupRepository service;

    private GroupUpdateAction(GroupRepository service) {
        this.service = service;
    }

    public static Action1 create(GroupRepository service) {
        return new GroupUpdateAction(service);
    }

    @Override
    public void call(Object o) {
        GroupRepository.onGroupUpdated(service, (GroupOperationResponse)o);
    }

}
