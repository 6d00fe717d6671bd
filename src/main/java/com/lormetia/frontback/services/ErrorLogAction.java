/*
 * Shared Rx error handler that casts the emitted value to Throwable and reports it as non-fatal
 * through ThrowableReporter, without rethrowing it.
 */
package com.lormetia.frontback.services;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {
    private static final ErrorLogAction instance = new ErrorLogAction();

    private ErrorLogAction() {
    }

    public static Action1 get() {
        return instance;
    }

    @Override public void call(Object error) {
        ThrowableReporter.reportNonFatal((Throwable) error);
    }
}
