/*
 * Binds a CaptureImageActivity and an Intent into a raw Action1. It casts the error to Throwable
 * and calls onSaveError with the intent fixed at creation. A non-Throwable argument throws
 * ClassCastException.
 */
package com.lormetia.frontback.reactions;

import android.content.Intent;

import rx.functions.Action1;

final class OnSaveErrorAction implements Action1 {
    private final CaptureImageActivity activity;
    private final Intent intent;

    private OnSaveErrorAction(CaptureImageActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static Action1 create(CaptureImageActivity activity, Intent intent) {
        return new OnSaveErrorAction(activity, intent);
    }

    @Override
    public void call(Object o) {
        activity.onSaveError(intent, (Throwable) o);
    }
}
