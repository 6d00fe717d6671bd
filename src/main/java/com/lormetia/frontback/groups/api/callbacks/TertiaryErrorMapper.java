/*
 * Stateless shared Func1 that casts its input to Throwable and returns what
 * GroupRepository.mapTertiaryError makes of it; instance() always returns one preallocated object.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class TertiaryErrorMapper implements Func1 {
    private static final TertiaryErrorMapper INSTANCE = new TertiaryErrorMapper();

    private TertiaryErrorMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override public Object call(Object result) {
        return GroupRepository.mapTertiaryError((Throwable) result);
    }
}
