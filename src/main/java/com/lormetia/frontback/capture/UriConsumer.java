/*
 * RxJava Action1 that casts each emitted item to Uri and passes it, with the activity given at
 * creation, to CaptureFrontbackActivity.handleUri; a non-Uri item throws ClassCastException.
 */
package com.lormetia.frontback.capture;

import android.net.Uri;

import rx.functions.Action1;

/**
 * Handle a uri reference
 */
final class UriConsumer implements Action1 {
    private final CaptureFrontbackActivity activity;

    private UriConsumer(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureFrontbackActivity activity) {
        return new UriConsumer(activity);
    }

    @Override public void call(Object resultUri) {
        CaptureFrontbackActivity.handleUri(activity, (Uri) resultUri);
    }
}
