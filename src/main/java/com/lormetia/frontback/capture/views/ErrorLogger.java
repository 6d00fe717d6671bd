/*
 * One shared, stateless Rx error action that reports each Throwable as non-fatal through
 * ThrowableReporter and does not rethrow it.
 */
package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ErrorLogger implements Action1<Throwable> {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable e) {
        ThrowableReporter.reportNonFatal(e);
    }
}
