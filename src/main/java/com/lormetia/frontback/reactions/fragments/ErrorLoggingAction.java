/*
 * Shared RxJava callback that takes any Throwable a stream delivers and passes it to
 * ThrowableReporter.reportNonFatal; it has no state, so one instance serves every subscriber.
 */
package com.lormetia.frontback.reactions.fragments;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ErrorLoggingAction implements Action1<Throwable> {
    private static final ErrorLoggingAction INSTANCE = new ErrorLoggingAction();

    private ErrorLoggingAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        ThrowableReporter.reportNonFatal(throwable);
    }
}
