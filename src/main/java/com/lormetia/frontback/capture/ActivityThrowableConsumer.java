/*
 * RxJava Action1 meant as an error handler: it casts each item to Throwable and passes it, with
 * the activity given at creation, to CaptureFrontbackActivity.handleThrowable.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class ActivityThrowableConsumer implements Action1 {
    private final CaptureFrontbackActivity activity;

    private ActivityThrowableConsumer(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureFrontbackActivity activity) {
        return new ActivityThrowableConsumer(activity);
    }

    @Override public void call(Object throwable) {
        CaptureFrontbackActivity.handleThrowable(activity, (Throwable) throwable);
    }
}
