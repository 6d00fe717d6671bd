/*
 * Carries an ImageStoreImpl and a job into each call, so an Rx chain of saved files can pass
 * through the EXIF step.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lormetia.frontback.common.database.entities.PostJob;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * Rx map step that binds one PostJob. Each emitted file goes through
 * ImageStoreImpl.writeExifTags with the job's post.
 */
final class PostJobFileFunc implements Func1<File, Observable<File>> {
    private final ImageStoreImpl                        decoder;
    private final PostJob                               job;

    private PostJobFileFunc(final ImageStoreImpl decoder, final PostJob job) {
        this.decoder = decoder;
        this.job = job;
    }

    public static Func1<File, Observable<File>> create(final ImageStoreImpl decoder, final PostJob job) {
        return new PostJobFileFunc(decoder, job);
    }

    @Override
    public Observable<File> call(final File file) {
        // The file is passed on as received, and the post is read from the job on each call. The
        // File observables that PairUnpackFunc produces fit this input.
        return decoder.writeExifTags(file, job.getPost());
    }
}
