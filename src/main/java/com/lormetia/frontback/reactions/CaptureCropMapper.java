/*
 * Rx map step that runs after CaptureBitmapMapper in resumeCapture. It casts the incoming value to
 * a Bitmap and returns whatever the activity's cropToSquare gives back.
 */
package com.lormetia.frontback.reactions;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class CaptureCropMapper implements Func1 {
    private final CaptureImageActivity activity;

    private CaptureCropMapper(CaptureImageActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CaptureImageActivity activity) {
        return new CaptureCropMapper(activity);
    }

    @Override
    public Object call(Object bitmap) {
        return activity.cropToSquare((Bitmap) bitmap);
    }


}
