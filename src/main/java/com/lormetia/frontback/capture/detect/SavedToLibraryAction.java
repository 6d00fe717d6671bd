/*
 * An Action1 that holds the activity given to create; for each File it receives, it calls
 * CaptureMetadata.onSavedToLibrary with that activity and the file, and returns nothing to the
 * stream.
 */
package com.lormetia.frontback.capture.detect;

import java.io.File;

import rx.functions.Action1;

/**
 * Success subscriber of saveToLibrary: tells the user and finishes the compose activity.
 */
final class SavedToLibraryAction implements Action1 {
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider;

    private SavedToLibraryAction(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider) {
        this.composeProvider = composeProvider;
    }

    public static Action1 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider) {
        return new SavedToLibraryAction(composeProvider);
    }

    @Override
    public void call(Object file) {
        // The raw Action1 delivers an Object, so the cast to File fails with ClassCastException
        // for any other type.
        CaptureMetadata.onSavedToLibrary(this.composeProvider, (File) file);
    }
}
