/*
 * Delivers each GroupsListResponse from an RxJava stream to the owning GroupRepository's
 * onGroupsClearSuccess. The owner is captured once in of(), and the consumer returns nothing.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupsListResponse;

import rx.functions.Action1;

final class GroupClearConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupClearConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupClearConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // A value of any other type throws ClassCastException here.
        GroupsListResponse response = (GroupsListResponse) object;
        owner.onGroupsClearSuccess(response);
    }
}
