package com.lormetia.frontback.capture.detect;

import rx.functions.Action1;

/**
 * Error subscriber of submitPost: reports the error and calls the screen's error callback.
 */
final class PostErrorAction implements Action1 {
    private final CaptureMetadata.ErrorCallback errorCallback;

    private PostErrorAction(CaptureMetadata.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public static Action1 create(CaptureMetadata.ErrorCallback errorCallback) {
        return new PostErrorAction(errorCallback);
    }

    @Override
    public void call(Object error) {
        CaptureMetadata.onPostError(this.errorCallback, (Throwable) error);
    }
}
