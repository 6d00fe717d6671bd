/*
 * Error step of an Rx chain: it casts the emitted value to Throwable and passes it, with the
 * saved-state object captured at creation, to the static SingleImageSavedState.onError.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {
    private final FrontbackSingleImageView.SingleImageSavedState listener;

    private ShowErrorAction(FrontbackSingleImageView.SingleImageSavedState listener) {
        this.listener = listener;
    }

    public static Action1 create(FrontbackSingleImageView.SingleImageSavedState listener) {
        return new ShowErrorAction(listener);
    }

    @Override
    public void call(Object error) {
        FrontbackSingleImageView.SingleImageSavedState.onError(listener, (Throwable) error);
    }
}
