/*
 * flatMap step of PostHandler's chain: it loads the post's URL as a bitmap Observable through
 * ImageCache with the handler's context, and a load error flows on to ImageErrorAction.
 */
package com.lormetia.frontback.notifications.push.display;

import android.graphics.Bitmap;

import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.database.entities.Post;

import rx.Observable;
import rx.functions.Func1;

final class PostImageFunc implements Func1<Post, Observable<Bitmap>> {
    private final PostHandler handler;

    private PostImageFunc(PostHandler handler) {
        this.handler = handler;
    }

    public static PostImageFunc create(PostHandler handler) {
        return new PostImageFunc(handler);
    }

    @Override
    public Observable<Bitmap> call(Post post) {
        return ImageCache.loadBitmap(handler.context, post.getUrl());
    }
}
