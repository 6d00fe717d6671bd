/*
 * Rx subscription source that loads an image URL through the Fresco pipeline and emits a private
 * mutable copy of the decoded bitmap, then completes. Each subscription builds its own request.
 * The request is answered from the bitmap memory cache when possible, or by a full fetch and
 * decode otherwise. Results arrive on AsyncTask.THREAD_POOL_EXECUTOR, so subscribers are called on
 * a pool thread.
 */
package com.lormetia.frontback.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.Observable;
import rx.Subscriber;

final class BitmapOnSubscribe implements Observable.OnSubscribe<Bitmap> {

    private final String url;
    private final Object callerContext;

    private BitmapOnSubscribe(String url, Object callerContext) {
        this.url = url;
        this.callerContext = callerContext;
    }

    /**
     * Returned as a plain OnSubscribe so ImageCache.loadBitmap can wrap it in an Observable.
     */
    public static Observable.OnSubscribe<Bitmap> create(String url, Object callerContext) {
        return new BitmapOnSubscribe(url, callerContext);
    }

    @Override
    public void call(final Subscriber<? super Bitmap> subscriber) {

        final com.facebook.imagepipeline.request.ImageRequest request =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        final com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource;

        // A memory-cache hit skips the disk and network stages of the pipeline.
        if (com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
            dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchImageFromBitmapCache(request, callerContext);
        } else {
            dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, callerContext);
        }
        dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {

                if (bitmap != null) {

                    Bitmap cover = null;

                    try {

                        // BaseBitmapDataSubscriber only guarantees the bitmap for the duration of
                        // this callback, so a mutable copy is what gets handed downstream.
                        cover = bitmap.copy(bitmap.getConfig(), true);

                    } catch (OutOfMemoryError e) {

                        // On the first out-of-memory error, asks for a collection and retries the
                        // copy once.
                        System.gc();

                        try {

                            cover = bitmap.copy(bitmap.getConfig(), true);

                        } catch (OutOfMemoryError e2) {

                            ThrowableReporter.reportNonFatal(e2);
                            timber.log.Timber.d(e2);

                            // If the retry also fails, the error is reported and the early return
                            // keeps onCompleted from following it.
                            subscriber.onError(e2);
                            return;

                        }

                    }

                    // A null bitmap from the pipeline ends the stream with onCompleted and no
                    // item.
                    if (cover != null) {
                        subscriber.onNext(cover);
                    }

                }
                subscriber.onCompleted();
            }

            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                subscriber.onError(dataSource.getFailureCause());
                subscriber.onCompleted();
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
