/*
 * RxJava Action1 that hands each GroupOperationResponse event to the owning GroupRepository's
 * onGroupEvent. The owner is fixed when of() creates the consumer.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupEventConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupEventConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupEventConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // A value that is not a GroupOperationResponse throws ClassCastException here.
        GroupOperationResponse event = (GroupOperationResponse) object;
        owner.onGroupEvent(event);
    }
}
