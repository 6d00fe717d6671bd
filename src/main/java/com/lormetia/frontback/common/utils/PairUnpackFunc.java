/*
 * Turns a bitmap-pair result into the File observable that ImageStoreImpl produces, keeping no
 * state beyond the ImageStoreImpl reference.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * Rx map step that takes a pair of bitmaps and hands the second to
 * ImageStoreImpl.saveToPublicDirectory.
 */
final class PairUnpackFunc implements Func1<Pair<Bitmap, Bitmap>, Observable<File>> {
    private final ImageStoreImpl                                                   decoder;

    private PairUnpackFunc(final ImageStoreImpl decoder) {
        this.decoder = decoder;
    }

    public static Func1<Pair<Bitmap, Bitmap>, Observable<File>> create(final ImageStoreImpl decoder) {
        return new PairUnpackFunc(decoder);
    }

    @Override
    public Observable<File> call(final Pair<Bitmap, Bitmap> pairPair) {
        // pairPair.first is never read, and the pair itself must be non-null. Its shape matches
        // what applyWatermark emits in PostJobBitmapFunc.
        return decoder.saveToPublicDirectory(pairPair.second);
    }
}
