/*
 * Action1 that binds a repository and a role string at creation and forwards both with each
 * GroupOperationResponse to GroupRepository.handleRoleResponse.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class RoleUpdateCallback implements Action1 {
    private final GroupRepository api;
    private final String role;

    private RoleUpdateCallback(GroupRepository api, String role) {
        this.api = api;
        this.role = role;
    }

    public static Action1 create(GroupRepository api, String role) {
        return new RoleUpdateCallback(api, role);
    }

    /**
     * The role sent is the one captured in create(); a non-GroupOperationResponse result throws
     * ClassCastException.
     */
    @Override public void call(Object result) {
        GroupRepository.handleRoleResponse(api, role, (GroupOperationResponse) result);
    }
}
