/*
 * Rx subscriber for the upload pipeline: it holds the metadata, activity and capture, casts the
 * emitted item to PostJob, and passes everything to CaptureMetadata.onPostEnqueued, which finishes
 * the activity with the post's result.
 */
package com.lormetia.frontback.capture.detect;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class PostEnqueuedAction implements Action1 {
    private final CaptureMetadata metadata;
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider;
    private final CaptureAnalytics captureAnalytics;

    private PostEnqueuedAction(CaptureMetadata metadata, com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, CaptureAnalytics captureAnalytics) {
        this.metadata = metadata;
        this.composeProvider = composeProvider;
        this.captureAnalytics = captureAnalytics;
    }

    public static Action1 create(CaptureMetadata metadata, com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, CaptureAnalytics captureAnalytics) {
        return new PostEnqueuedAction(metadata, composeProvider, captureAnalytics);
    }

    @Override
    public void call(Object postJob) {
        CaptureMetadata.onPostEnqueued(this.metadata, this.composeProvider, this.captureAnalytics, (PostJob) postJob);
    }
}
