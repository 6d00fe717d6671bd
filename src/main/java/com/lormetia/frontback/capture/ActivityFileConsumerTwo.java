/*
 * RxJava Action1 that casts each emitted item to File and passes it, with the activity given at
 * creation, to CaptureFrontbackActivity.handleStoredFile; it returns nothing to the stream.
 */
package com.lormetia.frontback.capture;

import java.io.File;

import rx.functions.Action1;

final class ActivityFileConsumerTwo implements Action1 {
    private final CaptureFrontbackActivity activity;

    private ActivityFileConsumerTwo(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureFrontbackActivity activity) {
        return new ActivityFileConsumerTwo(activity);
    }

    @Override public void call(Object file) {
        CaptureFrontbackActivity.handleStoredFile(activity, (File) file);
    }
}
