/*
 * Static helpers over Fresco's caches. They can store a local file on disk under the cache key of
 * a URI, check whether that key is on disk, evict a URI from the memory and disk caches, and load
 * a bitmap as an Observable through BitmapOnSubscribe.
 */
package com.lormetia.frontback.common;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;

import rx.Observable;

public class ImageCache {

    /**
     * The key is built the same way as in isCached, so a file inserted here is found there. The
     * cache writer reads the stream during insert, and the stream is closed afterwards in finally.
     * An IOException is logged and not rethrown.
     */
    public static void insertLocalFile(Uri mUri, String filePath) {

        FileInputStream fileInputStream = null;

        try {

            fileInputStream = new FileInputStream(filePath);

            com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().insert(
                    com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance()
                            .getEncodedCacheKey(com.facebook.imagepipeline.request.ImageRequest.fromUri(mUri), new Object()),
                    com.facebook.cache.common.WriterCallbacks.from(fileInputStream)
            );

        } catch (IOException e) {
            timber.log.Timber.e("insertLocalFileIntoCache: ", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isCached(Uri mUri) {
        return com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().hasKey(
                com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(com.facebook.imagepipeline.request.ImageRequest.fromUri(mUri), new Object()));
    }

    public static void evict(Uri mUri) {

        // Clears the pipeline's own caches first, then also removes a key built from the URI
        // string from both the main and the small-image disk caches.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(mUri);
        com.facebook.cache.common.SimpleCacheKey cacheKey = new com.facebook.cache.common.SimpleCacheKey(mUri.toString());
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().remove(cacheKey);
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(cacheKey);

    }

    public static Observable<Bitmap> loadBitmap(Object callerContext, String url) {
        // unsafeCreate runs the OnSubscribe directly on each subscription, so every subscriber
        // starts its own fetch.
        return Observable.unsafeCreate(BitmapOnSubscribe.create(url, callerContext));
    }

}
