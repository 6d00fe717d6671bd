/*
 * An Action1 that keeps the activity given to create; for each error it receives, it passes that
 * activity and the Throwable to CaptureMetadata.onSaveError.
 */
package com.lormetia.frontback.capture.detect;

import rx.functions.Action1;

/**
 * Error subscriber of saveToLibrary: shows the save error.
 */
final class SaveErrorAction implements Action1 {
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider;

    private SaveErrorAction(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider) {
        this.composeProvider = composeProvider;
    }

    public static Action1 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider) {
        return new SaveErrorAction(composeProvider);
    }

    @Override
    public void call(Object error) {
        // Only Throwable items are accepted, and because Action1 is raw the cast is checked only
        // at run time.
        CaptureMetadata.onSaveError(this.composeProvider, (Throwable) error);
    }
}
