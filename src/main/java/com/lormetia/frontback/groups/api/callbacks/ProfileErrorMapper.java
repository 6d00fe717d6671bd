/*
 * Stateless shared Func1 that casts its input to Throwable and returns what
 * GroupRepository.mapProfileError makes of it; instance() returns one preallocated object.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ProfileErrorMapper implements Func1 {
    private static final ProfileErrorMapper INSTANCE = new ProfileErrorMapper();

    private ProfileErrorMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override public Object call(Object result) {
        return GroupRepository.mapProfileError((Throwable) result);
    }
}
