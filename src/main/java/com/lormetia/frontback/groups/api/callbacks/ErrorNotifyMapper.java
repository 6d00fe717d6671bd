/*
 * Routes each Throwable given to this stateless RxJava Func1 into GroupRepository.onErrorNotify
 * and returns what that method returns.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorNotifyMapper implements Func1 {
    private static final ErrorNotifyMapper INSTANCE = new ErrorNotifyMapper();

    private ErrorNotifyMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A non-Throwable input fails the cast with ClassCastException.
        return GroupRepository.onErrorNotify((Throwable) object);
    }
}
