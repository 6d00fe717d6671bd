/*
 * RxJava side-effect action that hands each emitted File to ImageStoreImpl.addToGallery.
 * applyJobWatermark attaches it with doOnNext, so the saved watermarked job image is registered
 * before the result moves to the main thread.
 */
package com.lormetia.frontback.common.utils;

import java.io.File;

import rx.functions.Action1;

final class AddJobBitmapToGalleryAction implements Action1<File> {

    private final ImageStoreImpl imageStore;

    private AddJobBitmapToGalleryAction(ImageStoreImpl imageStore) {
        this.imageStore = imageStore;
    }

    public static Action1 of(ImageStoreImpl imageStore) {
        return new AddJobBitmapToGalleryAction(imageStore);
    }

    @Override
    public void call(File file) {
        imageStore.addToGallery(file);
    }

}
