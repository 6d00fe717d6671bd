/*
 * Hands each emitted GroupOperationResponse, together with an ArrayList captured at creation, to
 * owner.appendGroup and returns its result. Every call receives the same list object, so anything
 * appendGroup does to it carries over from one emission to the next.
 */
package com.lormetia.frontback.groups.api.callbacks;

import java.util.ArrayList;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class GroupListAppender implements Func1 {
    private final GroupRepository owner;
    /**
     * The list passed to of() is held by reference, not copied.
     */
    private final ArrayList items;

    private GroupListAppender(GroupRepository owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    public static Func1 of(GroupRepository owner, ArrayList items) {
        return new GroupListAppender(owner, items);
    }

    @Override
    public Object call(Object object) {
        GroupOperationResponse response = (GroupOperationResponse) object;
        return owner.appendGroup(items, response);
    }
}
