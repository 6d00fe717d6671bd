/*
 * Stateless shared Func1 that casts its input to Throwable and returns what
 * GroupRepository.mapMembershipError makes of it; instance() always returns the same preallocated
 * object.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class MembershipErrorMapper2 implements Func1 {
    private static final MembershipErrorMapper2 INSTANCE = new MembershipErrorMapper2();

    private MembershipErrorMapper2() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override public Object call(Object result) {
        return GroupRepository.mapMembershipError((Throwable) result);
    }
}
