/*
 * switchMap step in ImageStoreImpl.applyJobWatermark that writes EXIF tags from the job's post
 * into the saved JPEG through writeExifTags. It emits the same File, or an IOException error,
 * before AddJobBitmapToGalleryAction registers it.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.database.entities.PostJob;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class WriteJobExifFunc implements Func1<File, Observable<File>> {

    private final ImageStoreImpl imageStore;
    private final PostJob job;

    private WriteJobExifFunc(ImageStoreImpl imageStore, PostJob job) {
        this.imageStore = imageStore;
        this.job = job;
    }

    public static Func1 of(ImageStoreImpl imageStore, PostJob job) {
        return new WriteJobExifFunc(imageStore, job);
    }

    @Override
    public Observable<File> call(File file) {
        return imageStore.writeExifTags(file, job.getPost());
    }

}
