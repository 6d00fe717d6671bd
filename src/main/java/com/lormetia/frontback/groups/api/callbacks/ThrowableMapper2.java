/*
 * Stateless RxJava Func1 that passes each Throwable to GroupRepository.onUserResponseError and
 * returns that method's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ThrowableMapper2 implements Func1 {
    private static final ThrowableMapper2 INSTANCE = new ThrowableMapper2();

    private ThrowableMapper2() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A non-Throwable input fails this cast with ClassCastException.
        Throwable t = (Throwable) object;
        return GroupRepository.onUserResponseError(t);
    }
}
