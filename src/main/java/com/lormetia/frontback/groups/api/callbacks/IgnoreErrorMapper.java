/*
 * Stateless RxJava Func1 that gives each Throwable to GroupRepository.onErrorIgnore and returns
 * that method's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class IgnoreErrorMapper implements Func1 {
    private static final IgnoreErrorMapper INSTANCE = new IgnoreErrorMapper();

    private IgnoreErrorMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // Input that is not a Throwable throws ClassCastException at this cast.
        return GroupRepository.onErrorIgnore((Throwable) object);
    }
}
