/*
 * Stateless shared Func1 that casts its input to Throwable and returns what
 * GroupRepository.mapSecondaryError makes of it; instance() always returns one preallocated
 * object.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class SecondaryErrorMapper implements Func1 {
    private static final SecondaryErrorMapper INSTANCE = new SecondaryErrorMapper();

    private SecondaryErrorMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override public Object call(Object result) {
        return GroupRepository.mapSecondaryError((Throwable) result);
    }
}
