/*
 * RxJava side-effect action that hands each emitted File to ImageStoreImpl.addToGallery.
 * createShareImage attaches it with doOnNext after the EXIF step, so the tagged post image is
 * registered on the io scheduler.
 */
package com.lormetia.frontback.common.utils;

import java.io.File;

import rx.functions.Action1;

final class AddPostImageToGalleryAction implements Action1<File> {

    private final ImageStoreImpl imageStore;

    private AddPostImageToGalleryAction(ImageStoreImpl imageStore) {
        this.imageStore = imageStore;
    }

    public static Action1 of(ImageStoreImpl imageStore) {
        return new AddPostImageToGalleryAction(imageStore);
    }

    @Override
    public void call(File file) {
        imageStore.addToGallery(file);
    }

}
