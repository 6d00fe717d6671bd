/*
 * switchMap step in ImageStoreImpl.createShareImage that writes the post's EXIF tags into the
 * saved JPEG through writeExifTags. It emits the same File, or an error on IOException, for
 * gallery registration.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.common.database.entities.Post;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class WriteExifFunc implements Func1<File, Observable<File>> {

    private final ImageStoreImpl imageStore;
    private final Post post;

    private WriteExifFunc(ImageStoreImpl imageStore, Post post) {
        this.imageStore = imageStore;
        this.post = post;
    }

    public static Func1 of(ImageStoreImpl imageStore, Post post) {
        return new WriteExifFunc(imageStore, post);
    }

    @Override
    public Observable<File> call(File file) {
        return imageStore.writeExifTags(file, post);
    }

}
