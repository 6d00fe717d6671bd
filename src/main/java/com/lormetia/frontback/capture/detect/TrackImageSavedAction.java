/*
 * Tracks a saved image: when called with the file that was written, passes it to
 * CaptureMetadata.trackImageSaved along with the capture metadata and post job held since
 * creation.
 */
package com.lormetia.frontback.capture.detect;

import com.lormetia.frontback.common.database.entities.PostJob;

import java.io.File;

import rx.functions.Action1;

/**
 * Tracks the saved image of saveToLibrary once the file is written.
 */
final class TrackImageSavedAction implements Action1 {
    private final CaptureMetadata metadata;
    private final PostJob postJob;

    private TrackImageSavedAction(CaptureMetadata metadata, PostJob postJob) {
        this.metadata = metadata;
        this.postJob = postJob;
    }

    /**
     * Returns the raw Action1 type, so callers can pass it anywhere an untyped file callback is
     * expected.
     */
    public static Action1 create(CaptureMetadata metadata, PostJob postJob) {
        return new TrackImageSavedAction(metadata, postJob);
    }

    @Override
    public void call(Object file) {
        // Casts the argument to File, so a value of any other type throws ClassCastException.
        CaptureMetadata.trackImageSaved(this.metadata, this.postJob, (File) file);
    }
}
