/*
 * Stateless singleton Func1 that passes an error, cast to Throwable, to
 * GroupRepository.mapMembershipRemovalError and returns that method's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class MembershipRemovalErrorMapper implements Func1 {

    private final static MembershipRemovalErrorMapper INSTANCE = new MembershipRemovalErrorMapper();
    private MembershipRemovalErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapMembershipRemovalError((Throwable)o);
    }

}
