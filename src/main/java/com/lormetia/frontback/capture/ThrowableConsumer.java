/*
 * RxJava Action1 for errors that casts each item to Throwable and passes it, with the activity
 * given at creation, to CaptureFrontbackActivity.handleError.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class ThrowableConsumer implements Action1 {
    private final CaptureFrontbackActivity activity;

    private ThrowableConsumer(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureFrontbackActivity activity) {
        return new ThrowableConsumer(activity);
    }

    @Override public void call(Object throwable) {
        CaptureFrontbackActivity.handleError(activity, (Throwable) throwable);
    }
}
