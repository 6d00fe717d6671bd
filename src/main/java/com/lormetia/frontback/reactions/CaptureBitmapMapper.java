/*
 * Rx map step in CaptureImageActivity's save chain. It ignores its input and returns the first
 * element of the camera view's current pictures, read at the moment the step runs.
 */
package com.lormetia.frontback.reactions;

import rx.functions.Func1;

final class CaptureBitmapMapper implements Func1 {
    private final CaptureImageActivity activity;

    private CaptureBitmapMapper(CaptureImageActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(CaptureImageActivity activity) {
        return new CaptureBitmapMapper(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.cameraSingleView.getPictures().first;
    }


}
