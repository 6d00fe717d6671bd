/*
 * Shared stateless callback that reports each value it receives to Crashlytics. It casts that
 * value to Throwable, so it fits only an error slot.
 */
package com.lormetia.frontback.rating;

import rx.functions.Action1;

final class ErrorLoggingAction implements Action1 {
    private static final ErrorLoggingAction INSTANCE = new ErrorLoggingAction();

    private ErrorLoggingAction() {
    }

    public static Action1 get() {
        return INSTANCE;
    }

    public void call(Object o) {
        com.crashlytics.android.Crashlytics.logException((Throwable) o);
    }
}
