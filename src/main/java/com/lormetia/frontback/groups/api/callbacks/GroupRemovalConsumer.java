/*
 * Passes each emitted GroupOperationResponse to the owner's onGroupRemoveSuccess. The
 * GroupRepository is bound once, when of() creates this RxJava Action1, and nothing is returned.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupRemovalConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupRemovalConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupRemovalConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // Any input that is not a GroupOperationResponse throws ClassCastException here.
        GroupOperationResponse response = (GroupOperationResponse) object;
        owner.onGroupRemoveSuccess(response);
    }
}
