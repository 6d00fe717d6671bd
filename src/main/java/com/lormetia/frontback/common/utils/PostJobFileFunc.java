package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lormetia.frontback.common.database.entities.PostJob;

import java.io.File;

import rx.functions.Func1;

/**
 * Rx map step that binds one PostJob. Each emitted file becomes a flag and bitmap through
 * ImageStoreImpl.getBitmap.
 */
final class PostJobFileFunc implements Func1<File, Pair<Boolean, Bitmap>> {
    private final ImageStoreImpl                        decoder;
    private final PostJob                               job;

    private PostJobFileFunc(final ImageStoreImpl decoder, final PostJob job) {
        this.decoder = decoder;
        this.job = job;
    }

    public static Func1<File, Pair<Boolean, Bitmap>> create(final ImageStoreImpl decoder, final PostJob job) {
        return new PostJobFileFunc(decoder, job);
    }

    @Override
    public Pair<Boolean, Bitmap> call(final File file) {
        return decoder.getBitmap(job, file);
    }
}
