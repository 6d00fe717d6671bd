/*
 * RxJava Action1 that casts each emitted item to UserGroupPair and passes it, with the activity
 * given at creation, to CaptureFrontbackActivity.handleResponse; any other item type throws
 * ClassCastException.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.API.UserGroupPair;

import rx.functions.Action1;

final class ActivityResponseConsumer implements Action1 {
    private final CaptureFrontbackActivity activity;

    private ActivityResponseConsumer(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureFrontbackActivity activity) {
        return new ActivityResponseConsumer(activity);
    }

    @Override public void call(Object response) {
        CaptureFrontbackActivity.handleResponse(activity, (UserGroupPair) response);
    }
}
