/*
 * Hands every Throwable it receives to GroupRepository.onErrorPass and returns the result
 * unchanged. As a stateless RxJava Func1, it is shared through a single instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorPassMapper implements Func1 {
    private static final ErrorPassMapper INSTANCE = new ErrorPassMapper();

    private ErrorPassMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // The cast fails with ClassCastException when the stream delivers anything other than a
        // Throwable.
        Throwable t = (Throwable) object;
        return GroupRepository.onErrorPass(t);
    }
}
