/*
 * Sends each GroupOperationResponse to the static GroupRepository.handleGroupEvent. Because no
 * repository instance is needed, one shared stateless instance of this Action1 serves every
 * subscriber.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupEventSink implements Action1 {
    private static final GroupEventSink INSTANCE = new GroupEventSink();

    private GroupEventSink() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object object) {
        // Any other input type fails this cast with ClassCastException.
        GroupOperationResponse response = (GroupOperationResponse) object;
        GroupRepository.handleGroupEvent(response);
    }
}
