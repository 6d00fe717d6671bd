/*
 * Each instance serves a single job and can be applied to every bitmap in a stream, with each call
 * producing a fresh watermarking Observable.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;
import rx.functions.Func1;

/**
 * Rx map step that binds one PostJob. Each bitmap it receives is watermarked for that job's post
 * through ImageStoreImpl.applyWatermark.
 */
final class PostJobBitmapFunc implements Func1<Bitmap, Observable<Pair<Bitmap, Bitmap>>> {
    private final ImageStoreImpl                        decoder;
    private final PostJob                               job;

    private PostJobBitmapFunc(final ImageStoreImpl decoder, final PostJob job) {
        this.decoder = decoder;
        this.job = job;
    }

    public static Func1<Bitmap, Observable<Pair<Bitmap, Bitmap>>> create(final ImageStoreImpl decoder, final PostJob job) {
        return new PostJobBitmapFunc(decoder, job);
    }

    @Override
    public Observable<Pair<Bitmap, Bitmap>> call(final Bitmap bitmap) {
        // The post is read from the job on each call, not at creation, so a post replaced on the
        // job before a later bitmap arrives is the one used. The emitted pair is the input
        // PairUnpackFunc expects.
        return decoder.applyWatermark(job.getPost(), bitmap);
    }
}
