/*
 * RxJava Action1 that forwards every GroupOperationResponse to onGroupRefreshSuccess on the
 * GroupRepository supplied to of(). The consumer keeps no state other than that owner.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupRefreshConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupRefreshConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupRefreshConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // A value of another type fails this cast with ClassCastException.
        GroupOperationResponse response = (GroupOperationResponse) object;
        owner.onGroupRefreshSuccess(response);
    }
}
