/*
 * RxJava Func1 that casts each emitted item to Bitmap and returns
 * CaptureFrontbackActivity.mapBitmap for it, called with the activity given at creation; a
 * non-Bitmap item throws ClassCastException.
 */
package com.lormetia.frontback.capture;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class ActivityBitmapMapper implements Func1 {
    private final CaptureFrontbackActivity activity;

    private ActivityBitmapMapper(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CaptureFrontbackActivity activity) {
        return new ActivityBitmapMapper(activity);
    }

    @Override public Object call(Object rawBitmap) {
        return CaptureFrontbackActivity.mapBitmap(activity, (Bitmap) rawBitmap);
    }
}
