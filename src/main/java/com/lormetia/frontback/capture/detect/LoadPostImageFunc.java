/*
 * Binds a CaptureMetadata and a CaptureAnalytics into a Func1 whose input is a LoadingDialog. Each
 * call forwards the dialog to CaptureMetadata.loadImageInBackground and emits whatever that
 * returns.
 */
package com.lormetia.frontback.capture.detect;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Func1;

/**
 * Step of submitPost: once the loading dialog shows, loads the captured image in the background.
 */
final class LoadPostImageFunc implements Func1 {
    private final CaptureMetadata metadata;
    private final CaptureAnalytics captureAnalytics;

    private LoadPostImageFunc(CaptureMetadata metadata, CaptureAnalytics captureAnalytics) {
        this.metadata = metadata;
        this.captureAnalytics = captureAnalytics;
    }

    public static Func1 create(CaptureMetadata metadata, CaptureAnalytics captureAnalytics) {
        return new LoadPostImageFunc(metadata, captureAnalytics);
    }

    @Override
    public Object call(Object loadingDialog) {
        // The cast is needed because Func1 is used raw, and an item of any other type throws
        // ClassCastException here.
        return CaptureMetadata.loadImageInBackground(this.metadata, this.captureAnalytics, (LoadingDialog) loadingDialog);
    }
}
