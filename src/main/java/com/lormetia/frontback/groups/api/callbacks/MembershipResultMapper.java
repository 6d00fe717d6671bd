/*
 * Func1 that takes an emitted support-library Pair and returns the result of
 * GroupRepository.onMembersFetched for it. The call also passes the repository, group id,
 * membership and enabled flag, all fixed when the mapper was created.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Membership;

import android.support.v4.util.Pair;

import rx.functions.Func1;

final class MembershipResultMapper implements Func1 {
    private final long groupId;
    private final Membership membership;
    private final boolean enabled;

    private final GroupRepository service;

    private MembershipResultMapper(GroupRepository service, long groupId, Membership membership, boolean enabled) {
        this.service = service;
        this.groupId = groupId;
        this.membership = membership;
        this.enabled = enabled;
    }

    /**
     * Create a new mapper for each request, because the captured group id, membership and flag can
     * differ from one request to the next.
     */
    public static Func1 create(GroupRepository service, long groupId, Membership membership, boolean enabled) {
        return new MembershipResultMapper(service, groupId, membership, enabled);
    }

    @Override
        public Object call(Object o) {
            return GroupRepository.onMembersFetched(service, groupId, membership, enabled, (Pair)o);
        }

}
