/*
 * RxJava Func1 that casts each emitted item to Boolean and returns
 * CaptureFrontbackActivity.handleBoolean for it, with the activity given at creation; a
 * non-Boolean item throws ClassCastException.
 */
package com.lormetia.frontback.capture;

import rx.functions.Func1;

final class ActivityBooleanFunc implements Func1 {
    private final CaptureFrontbackActivity activity;

    private ActivityBooleanFunc(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CaptureFrontbackActivity activity) {
        return new ActivityBooleanFunc(activity);
    }

    @Override public Object call(Object created) {
        return CaptureFrontbackActivity.handleBoolean(activity, (Boolean) created);
    }
}
