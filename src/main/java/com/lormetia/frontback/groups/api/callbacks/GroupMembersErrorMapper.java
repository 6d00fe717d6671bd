/*
 * Stateless singleton Func1 that casts an error to Throwable and returns the result of
 * GroupRepository.mapGroupMembersError, reused across streams.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class GroupMembersErrorMapper implements Func1 {

    private final static GroupMembersErrorMapper INSTANCE = new GroupMembersErrorMapper();
    private GroupMembersErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapGroupMembersError((Throwable)o);
    }

}
