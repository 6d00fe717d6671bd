/*
 * Resolves each emitted ContactsPayload into the result of owner.getGroup for a group id fixed at
 * creation. The same id is used for every payload this RxJava Func1 receives.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.API.ContactsPayload;

import rx.functions.Func1;

final class GroupIdMapper implements Func1 {
    private final GroupRepository owner;
    private final Long groupId;

    private GroupIdMapper(GroupRepository owner, Long groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    public static Func1 of(GroupRepository owner, Long groupId) {
        return new GroupIdMapper(owner, groupId);
    }

    @Override
    public Object call(Object object) {
        ContactsPayload payload = (ContactsPayload) object;
        // The captured id comes first and the emitted payload second.
        return owner.getGroup(groupId, payload);
    }
}
