/*
 * RxJava Func1 that casts each emitted item to Bitmap and returns
 * CaptureFrontbackActivity.saveBitmap for it, called with the activity given at creation; a
 * non-Bitmap item throws ClassCastException.
 */
package com.lormetia.frontback.capture;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class ActivityBitmapFunc implements Func1 {
    private final CaptureFrontbackActivity activity;

    private ActivityBitmapFunc(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CaptureFrontbackActivity activity) {
        return new ActivityBitmapFunc(activity);
    }

    @Override public Object call(Object bitmap) {
        return CaptureFrontbackActivity.saveBitmap(activity, (Bitmap) bitmap);
    }
}
