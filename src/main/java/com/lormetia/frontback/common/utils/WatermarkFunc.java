/*
 * switchMap step of ImageStoreImpl.createShareImage that binds a post to its watermarking. Each
 * loaded bitmap goes to applyWatermark, which emits the pair of original and watermarked bitmaps
 * that SavePairBitmapFunc consumes next.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lormetia.frontback.common.database.entities.Post;

import rx.Observable;
import rx.functions.Func1;

final class WatermarkFunc implements Func1<Bitmap, Observable<Pair<Bitmap, Bitmap>>> {

    private final ImageStoreImpl imageStore;
    private final Post post;

    private WatermarkFunc(ImageStoreImpl imageStore, Post post) {
        this.imageStore = imageStore;
        this.post = post;
    }

    public static Func1 of(ImageStoreImpl imageStore, Post post) {
        return new WatermarkFunc(imageStore, post);
    }

    @Override
    public Observable<Pair<Bitmap, Bitmap>> call(Bitmap bitmap) {
        return imageStore.applyWatermark(post, bitmap);
    }

}
