/*
 * Action1 that captures a repository, a group id and an enabled flag at creation, then passes all
 * three with the arriving BulkMembershipResponse to GroupRepository.onGroupSettingChanged.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.BulkMembershipResponse;

import rx.functions.Action1;

final class GroupSettingAction implements Action1 {
    private final GroupRepository service;
    private final long groupId;
    private final boolean enabled;

    private GroupSettingAction(GroupRepository service, long groupId, boolean enabled) {
        this.service = service;
        this.groupId = groupId;
        this.enabled = enabled;
    }

    /**
     * Builds a fresh instance for each request, since each instance carries its own group id and
     * flag.
     */
    public static Action1 create(GroupRepository service, long groupId, boolean enabled) {
        return new GroupSettingAction(service, groupId, enabled);
    }

    @Override
    public void call(Object o) {
        GroupRepository.onGroupSettingChanged(service, groupId, enabled, (BulkMembershipResponse)o);
    }

}
