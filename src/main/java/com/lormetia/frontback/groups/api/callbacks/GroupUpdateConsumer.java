/*
 * RxJava Action1 that reports each SearchResponse to the owner's onGroupUpdateSuccess, paired with
 * the Group entity captured at creation. The same group is passed on every emission.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Action1;

final class GroupUpdateConsumer implements Action1 {
    private final GroupRepository owner;
    private final Group group;

    private GroupUpdateConsumer(GroupRepository owner, Group group) {
        this.owner = owner;
        this.group = group;
    }

    public static Action1 of(GroupRepository owner, Group group) {
        return new GroupUpdateConsumer(owner, group);
    }

    @Override
    public void call(Object object) {
        SearchResponse response = (SearchResponse) object;
        // The captured group comes first and the emitted response second. A non-SearchResponse
        // input fails the cast above with ClassCastException.
        owner.onGroupUpdateSuccess(group, response);
    }
}
