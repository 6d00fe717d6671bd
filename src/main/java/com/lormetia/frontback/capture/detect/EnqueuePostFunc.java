/*
 * Binds a CaptureMetadata, a PostJob and a uuid into a Func1, so that a stream can pass each
 * emitted bitmap to CaptureMetadata.enqueuePost. The step emits whatever that call returns.
 */
package com.lormetia.frontback.capture.detect;

import android.graphics.Bitmap;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

/**
 * Step of submitPost: hands the loaded bitmap and the job to the post job queue.
 */
final class EnqueuePostFunc implements Func1 {
    private final CaptureMetadata metadata;
    private final PostJob postJob;
    private final String uuid;

    private EnqueuePostFunc(CaptureMetadata metadata, PostJob postJob, String uuid) {
        this.metadata = metadata;
        this.postJob = postJob;
        this.uuid = uuid;
    }

    public static Func1 create(CaptureMetadata metadata, PostJob postJob, String uuid) {
        return new EnqueuePostFunc(metadata, postJob, uuid);
    }

    @Override
    public Object call(Object bitmap) {
        // Func1 is used raw, so the item arrives as an Object and must be cast; anything other
        // than a Bitmap or null throws ClassCastException.
        return CaptureMetadata.enqueuePost(this.metadata, this.postJob, this.uuid, (Bitmap) bitmap);
    }
}
