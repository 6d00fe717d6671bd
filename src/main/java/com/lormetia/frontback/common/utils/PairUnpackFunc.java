package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.File;

import rx.functions.Func1;

/**
 * Rx map step that takes a (flag, file) pair and an (options, bitmap) pair and hands both to
 * ImageStoreImpl.unpack, which yields a single flag and bitmap.
 */
final class PairUnpackFunc implements Func1<Pair<Pair<Boolean, File>, Pair<BitmapFactory.Options, Bitmap>>, Pair<Boolean, Bitmap>> {
    private final ImageStoreImpl                                                   decoder;

    private PairUnpackFunc(final ImageStoreImpl decoder) {
        this.decoder = decoder;
    }

    public static Func1<Pair<Pair<Boolean, File>, Pair<BitmapFactory.Options, Bitmap>>, Pair<Boolean, Bitmap>> create(final ImageStoreImpl decoder) {
        return new PairUnpackFunc(decoder);
    }

    @Override
    public Pair<Boolean, Bitmap> call(final Pair<Pair<Boolean, File>, Pair<BitmapFactory.Options, Bitmap>> pairPair) {
        return decoder.unpack(pairPair);
    }
}
