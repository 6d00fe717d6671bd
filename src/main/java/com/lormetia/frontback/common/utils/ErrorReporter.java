package com.lormetia.frontback.common.utils;

/**
 * Reports an error the screen could not handle as non-fatal (network failures are dropped by
 * ThrowableReporter).
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        ThrowableReporter.reportNonFatal(throwable);
    }
}
