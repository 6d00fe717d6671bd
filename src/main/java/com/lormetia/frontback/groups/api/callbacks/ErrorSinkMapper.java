/*
 * Feeds each Throwable from an RxJava stream into GroupRepository.onErrorSink and returns its
 * value. There is no per-instance state, so the single INSTANCE is shared.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorSinkMapper implements Func1 {
    private static final ErrorSinkMapper INSTANCE = new ErrorSinkMapper();

    private ErrorSinkMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A wrong input type is rejected here with ClassCastException, before GroupRepository is
        // reached.
        Throwable throwable = (Throwable) object;
        return GroupRepository.onErrorSink(throwable);
    }
}
