/*
 * RxJava Action1 that delivers each GroupOperationResponse state event to
 * onGroupStateUpdateSuccess on the GroupRepository bound through of(). The owner is its only
 * state.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupStateConsumer implements Action1 {
    private final GroupRepository owner;

    private GroupStateConsumer(GroupRepository owner) {
        this.owner = owner;
    }

    public static Action1 of(GroupRepository owner) {
        return new GroupStateConsumer(owner);
    }

    @Override
    public void call(Object object) {
        // Any other input type fails this cast with ClassCastException.
        GroupOperationResponse stateEvent = (GroupOperationResponse) object;
        owner.onGroupStateUpdateSuccess(stateEvent);
    }
}
