/*
 * Stateless RxJava Func1 that gives each Throwable to GroupRepository.onErrorRethrow and returns
 * that call's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorRethrowMapper implements Func1 {
    private static final ErrorRethrowMapper INSTANCE = new ErrorRethrowMapper();

    private ErrorRethrowMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // Input that is not a Throwable causes a ClassCastException here instead of reaching
        // onErrorRethrow.
        return GroupRepository.onErrorRethrow((Throwable) object);
    }
}
