/*
 * Exposes GroupRepository.onErrorDrop as a stateless RxJava Func1 that receives a Throwable and
 * returns that method's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorDropMapper implements Func1 {
    private static final ErrorDropMapper INSTANCE = new ErrorDropMapper();

    private ErrorDropMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // Any input that is not a Throwable fails here with ClassCastException.
        return GroupRepository.onErrorDrop((Throwable) object);
    }
}
