/*
 * Wraps a file path and decode options as an RxJava Func0, so ImageStoreImpl.decodeFile runs only
 * when call() is invoked, not when the function is created.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import rx.Observable;
import rx.functions.Func0;

final class BitmapDecodeFunc implements Func0<Observable<Bitmap>> {
    private final String                   path;
    private final BitmapFactory.Options    options;

    private BitmapDecodeFunc(final String path, final BitmapFactory.Options options) {
        this.path = path;
        this.options = options;
    }

    public static Func0<Observable<Bitmap>> create(final String path, final BitmapFactory.Options options) {
        return new BitmapDecodeFunc(path, options);
    }

    @Override
    public Observable<Bitmap> call() {
        // Path and options pass through unchecked, so null handling rests with decodeFile.
        return ImageStoreImpl.decodeFile(path, options);
    }
}
