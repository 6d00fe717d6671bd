/*
 * Passes every emitted GroupOperationResponse to the owning GroupRepository's onGroupLeaveSuccess.
 * The owner is captured once when of() builds this RxJava Action1.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupLeaveConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupLeaveConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupLeaveConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // Any other emitted type fails this cast with ClassCastException.
        GroupOperationResponse response = (GroupOperationResponse) object;
        owner.onGroupLeaveSuccess(response);
    }
}
