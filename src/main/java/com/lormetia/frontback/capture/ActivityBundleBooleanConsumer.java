/*
 * RxJava Action1 that holds one activity and one Bundle, both fixed at creation, and hands each
 * emitted item, cast to Boolean, to CaptureFrontbackActivity.handleBundleResult with them, so
 * every item of a subscription sees the same bundle.
 */
package com.lormetia.frontback.capture;

import android.os.Bundle;

import rx.functions.Action1;

final class ActivityBundleBooleanConsumer implements Action1 {
    private final CaptureFrontbackActivity activity;
    private final Bundle bundle;

    private ActivityBundleBooleanConsumer(CaptureFrontbackActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    public static Action1 create(CaptureFrontbackActivity activity, Bundle bundle) {
        return new ActivityBundleBooleanConsumer(activity, bundle);
    }

    @Override public void call(Object created) {
        CaptureFrontbackActivity.handleBundleResult(activity, bundle, (Boolean) created);
    }
}
