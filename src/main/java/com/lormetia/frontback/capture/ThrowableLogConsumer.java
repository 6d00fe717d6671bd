/*
 * Stateless Action1 shared as one instance that casts each item to Throwable and passes it to
 * CaptureFrontbackActivity.logThrowable, without any activity.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class ThrowableLogConsumer implements Action1 {
    private static final ThrowableLogConsumer INSTANCE = new ThrowableLogConsumer();

    private ThrowableLogConsumer() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override public void call(Object throwable) {
        CaptureFrontbackActivity.logThrowable((Throwable) throwable);
    }
}
