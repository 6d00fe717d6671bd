/*
 * Func1 that keeps an id array and a group id and, for each emitted ExternalMembership, returns
 * the result of GroupRepository.onMembersByIds called with both.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.ExternalMembership;

import rx.functions.Func1;

final class MembersByIdsMapper implements Func1 {
    /**
     * The array is stored by reference, so changes the caller makes to it after create are seen by
     * later calls.
     */
    private final long[] ids;
    private final long groupId;

    private MembersByIdsMapper(long[] ids, long groupId) {
        this.ids = ids;
        this.groupId = groupId;
    }

    public static Func1 create(long[] ids, long groupId) {
        return new MembersByIdsMapper(ids, groupId);
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.onMembersByIds(ids, groupId, (ExternalMembership) o);
    }

}
