/*
 * RxJava side-effect action that hands each emitted File to ImageStoreImpl.addToGallery.
 * createJobShareImage attaches it with doOnNext on the io scheduler, just before the finished file
 * is delivered on the main thread.
 */
package com.lormetia.frontback.common.utils;

import java.io.File;

import rx.functions.Action1;

final class AddJobImageToGalleryAction implements Action1<File> {

    private final ImageStoreImpl imageStore;

    private AddJobImageToGalleryAction(ImageStoreImpl imageStore) {
        this.imageStore = imageStore;
    }

    public static Action1 of(ImageStoreImpl imageStore) {
        return new AddJobImageToGalleryAction(imageStore);
    }

    @Override
    public void call(File file) {
        imageStore.addToGallery(file);
    }

}
