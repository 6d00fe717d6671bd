/*
 * switchMap step in ImageStoreImpl.applyJobWatermark. From the pair of original and watermarked
 * bitmaps, it saves only the watermarked second one as a JPEG in the public Frontback folder and
 * emits the new File.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.util.Pair;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class SaveJobPairBitmapFunc implements Func1<Pair<Bitmap, Bitmap>, Observable<File>> {

    private final ImageStoreImpl imageStore;

    private SaveJobPairBitmapFunc(ImageStoreImpl imageStore) {
        this.imageStore = imageStore;
    }

    public static Func1 of(ImageStoreImpl imageStore) {
        return new SaveJobPairBitmapFunc(imageStore);
    }

    @Override
    public Observable<File> call(Pair<Bitmap, Bitmap> pair) {
        return imageStore.saveToPublicDirectory(pair.second);
    }

}
