/*
 * Combines two GroupWrapper values: the request fixed when of() creates the mapper, and each
 * wrapper emitted later. It returns what owner.buildConsolidatedMembership produces from them.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupWrapper;

import rx.functions.Func1;

final class GroupMembershipMapper implements Func1 {
    private final GroupRepository owner;
    private final GroupWrapper request;

    private GroupMembershipMapper(GroupRepository owner, GroupWrapper request) {
        this.owner = owner;
        this.request = request;
    }

    public static Func1 of(GroupRepository owner, GroupWrapper request) {
        return new GroupMembershipMapper(owner, request);
    }

    @Override
    public Object call(Object object) {
        GroupWrapper wrapper = (GroupWrapper) object;
        // Both arguments have the same type, so their order is not checked by the compiler. The
        // captured request must stay first and the emitted wrapper second.
        return owner.buildConsolidatedMembership(request, wrapper);
    }
}
