/*
 * RxJava Action1 that routes each GroupsListResponse to onGroupJoinSuccess on the GroupRepository
 * given to of(). The owner is the only state, and nothing is returned.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupsListResponse;

import rx.functions.Action1;

final class GroupJoinConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupJoinConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupJoinConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // A value that is not a GroupsListResponse throws ClassCastException here.
        GroupsListResponse response = (GroupsListResponse) object;
        owner.onGroupJoinSuccess(response);
    }
}
