/*
 * Stateless singleton Func1 that casts an error to Throwable and returns the result of
 * GroupRepository.mapThrowable for it.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ThrowableMapper implements Func1 {
    private final static ThrowableMapper INSTANCE = new ThrowableMapper();

    private ThrowableMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
        public Object call(Object o) {
            return GroupRepository.mapThrowable((Throwable)o);
        }

}
