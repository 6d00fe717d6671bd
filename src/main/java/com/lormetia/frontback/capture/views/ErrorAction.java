/*
 * Rx callback that hands each Throwable it receives to showError on the given
 * SingleImageSavedState; it keeps no other state.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Action1;

final class ErrorAction implements Action1<Throwable> {

    private final FrontbackSingleImageView.SingleImageSavedState listener;

    private ErrorAction(final FrontbackSingleImageView.SingleImageSavedState listener) {
        this.listener = listener;
    }

    /**
     * Each call creates a new wrapper around the listener.
     */
    public static Action1<Throwable> create(FrontbackSingleImageView.SingleImageSavedState listener) {
        return new ErrorAction(listener);
    }

    @Override
    public void call(final Throwable throwable) {
        listener.showError(throwable);
    }
}
