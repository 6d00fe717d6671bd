/*
 * Raw Func1 that maps each PostsResult through FeedManager.handleMapperW, binding the FeedManager
 * captured by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.PostsResult;

import rx.functions.Func1;

final class MapperW implements Func1 {
    private final FeedManager owner;

    private MapperW(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Func1 create(final FeedManager feedManager) {
        return new MapperW(feedManager);
    }

    @Override
    public Object call(final Object o) {
        // A non-PostsResult item fails this cast.
        return FeedManager.handleMapperW(owner, (PostsResult) o);
    }
}
