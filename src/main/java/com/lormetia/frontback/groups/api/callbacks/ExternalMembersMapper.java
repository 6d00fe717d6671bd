/*
 * Singleton Func1 that converts an ExternalMembershipsList response through
 * GroupRepository.mapExternalMembers; because it holds no state, every stream can reuse the one
 * instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.ExternalMembershipsList;

import rx.functions.Func1;

final class ExternalMembersMapper implements Func1 {
    private final static ExternalMembersMapper INSTANCE = new ExternalMembersMapper();

    private ExternalMembersMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapExternalMembers((ExternalMembershipsList)o);
    }

}
