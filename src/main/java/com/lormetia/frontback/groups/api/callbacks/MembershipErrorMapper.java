/*
 * Stateless singleton Func1 that casts an error to Throwable and returns the result of
 * GroupRepository.mapMembershipError, shared by every stream.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class MembershipErrorMapper implements Func1 {

    private final static MembershipErrorMapper INSTANCE = new MembershipErrorMapper();
    private MembershipErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapMembershipError((Throwable)o);
    }

}
