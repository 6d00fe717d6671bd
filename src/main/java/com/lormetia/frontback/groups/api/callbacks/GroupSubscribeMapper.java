/*
 * Wraps each emitted BulkMembershipResponse together with a GroupOperationResponse fixed at
 * creation, returning what the static GroupRepository.wrapBulkResponse builds. Each source
 * response needs its own mapper instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.groups.api.models.BulkMembershipResponse;

import rx.functions.Func1;

final class GroupSubscribeMapper implements Func1 {
    private final GroupOperationResponse source;

    private GroupSubscribeMapper(GroupOperationResponse source) {
        this.source = source;
    }

    public static Func1 of(GroupOperationResponse source) {
        return new GroupSubscribeMapper(source);
    }

    @Override
    public Object call(Object object) {
        BulkMembershipResponse response = (BulkMembershipResponse) object;
        // The captured source goes first and the emitted bulk response second. A
        // non-BulkMembershipResponse input fails the cast above with ClassCastException.
        return GroupRepository.wrapBulkResponse(source, response);
    }
}
