/*
 * Makes GroupRepository.onErrorReport usable as an RxJava Func1. Each Throwable is forwarded, and
 * the method's result is returned through one shared stateless instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorReportMapper implements Func1 {
    private static final ErrorReportMapper INSTANCE = new ErrorReportMapper();

    private ErrorReportMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A non-Throwable input throws ClassCastException at this cast.
        return GroupRepository.onErrorReport((Throwable) object);
    }
}
