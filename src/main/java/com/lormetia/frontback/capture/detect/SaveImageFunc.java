/*
 * Binds a CaptureMetadata and a PostJob into a Func1 that forwards each emitted Bitmap to
 * CaptureMetadata.saveImage and emits its return value; every call on one instance uses the same
 * job.
 */
package com.lormetia.frontback.capture.detect;

import android.graphics.Bitmap;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

/**
 * Step of saveToLibrary: saves the loaded bitmap to the gallery for the job.
 */
final class SaveImageFunc implements Func1 {
    private final CaptureMetadata metadata;
    private final PostJob postJob;

    private SaveImageFunc(CaptureMetadata metadata, PostJob postJob) {
        this.metadata = metadata;
        this.postJob = postJob;
    }

    public static Func1 create(CaptureMetadata metadata, PostJob postJob) {
        return new SaveImageFunc(metadata, postJob);
    }

    @Override
    public Object call(Object bitmap) {
        // An item that is not a Bitmap throws ClassCastException at this cast.
        return CaptureMetadata.saveImage(this.metadata, this.postJob, (Bitmap) bitmap);
    }
}
