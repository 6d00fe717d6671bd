/*
 * Success step of an Rx chain that emits a File. It casts the emitted value to File and passes it,
 * together with the saved-state object and the parcel captured at creation, to the static
 * SingleImageSavedState.onSaveInstanceState. The same parcel is used for every value this action
 * receives.
 */
package com.lormetia.frontback.capture.views;

import android.os.Parcel;

import java.io.File;

import rx.functions.Action1;

final class SaveImageAction implements Action1 {
    private final FrontbackSingleImageView.SingleImageSavedState listener;
    private final Parcel parcel;

    private SaveImageAction(FrontbackSingleImageView.SingleImageSavedState listener, Parcel parcel) {
        this.listener = listener;
        this.parcel = parcel;
    }

    public static Action1 create(FrontbackSingleImageView.SingleImageSavedState listener, Parcel parcel) {
        return new SaveImageAction(listener, parcel);
    }

    @Override
    public void call(Object file) {
        FrontbackSingleImageView.SingleImageSavedState.onSaveInstanceState(listener, parcel, (File) file);
    }
}
