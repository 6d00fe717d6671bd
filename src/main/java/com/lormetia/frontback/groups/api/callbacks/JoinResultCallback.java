/*
 * Action1 that passes a join response, cast to GroupOperationResponse, to
 * GroupRepository.handleJoinResponse along with the repository supplied to create().
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class JoinResultCallback implements Action1 {
    private final GroupRepository api;

    private JoinResultCallback(GroupRepository api) {
        this.api = api;
    }

    public static Action1 create(GroupRepository api) {
        return new JoinResultCallback(api);
    }

    /**
     * Any result that is not a GroupOperationResponse fails the cast with ClassCastException.
     */
    @Override public void call(Object result) {
        GroupRepository.handleJoinResponse(api, (GroupOperationResponse) result);
    }
}
