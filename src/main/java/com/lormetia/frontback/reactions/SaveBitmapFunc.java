/*
 * Raw Func1 that casts its input to Bitmap and returns the result of
 * CaptureImageActivity.saveBitmap, using the source name fixed at creation. A non-Bitmap input
 * throws ClassCastException.
 */
package com.lormetia.frontback.reactions;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class SaveBitmapFunc implements Func1 {
    private final CaptureImageActivity activity;
    private final String sourceName;

    private SaveBitmapFunc(CaptureImageActivity activity, String sourceName) {
        this.activity = activity;
        this.sourceName = sourceName;
    }

    public static Func1 create(CaptureImageActivity activity, String sourceName) {
        return new SaveBitmapFunc(activity, sourceName);
    }

    @Override
    public Object call(Object o) {
        return activity.saveBitmap(sourceName, (Bitmap) o);
    }
}
