/*
 * Binds a CaptureMetadata and a CaptureAnalytics into a Func1 that turns each emitted Boolean into
 * the result of CaptureMetadata.loadImage, passing the Boolean on unchanged.
 */
package com.lormetia.frontback.capture.detect;

import rx.functions.Func1;

/**
 * Step of saveToLibrary: after the permission is granted, loads the captured image.
 */
final class LoadImageFunc implements Func1 {
    private final CaptureMetadata metadata;
    private final CaptureAnalytics captureAnalytics;

    private LoadImageFunc(CaptureMetadata metadata, CaptureAnalytics captureAnalytics) {
        this.metadata = metadata;
        this.captureAnalytics = captureAnalytics;
    }

    public static Func1 create(CaptureMetadata metadata, CaptureAnalytics captureAnalytics) {
        return new LoadImageFunc(metadata, captureAnalytics);
    }

    @Override
    public Object call(Object granted) {
        // The raw Func1 hands in an Object, so a value that is not a Boolean fails this cast with
        // ClassCastException.
        return CaptureMetadata.loadImage(this.metadata, this.captureAnalytics, (Boolean) granted);
    }
}
