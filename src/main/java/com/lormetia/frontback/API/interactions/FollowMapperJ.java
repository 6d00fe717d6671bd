/*
 * Raw Func1 that maps each PostsResult through FeedManager.handleFollowJ. It passes along the
 * FeedManager and the userId fixed by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.PostsResult;

import rx.functions.Func1;

final class FollowMapperJ implements Func1 {
    private final FeedManager owner;
    private final long userId;

    private FollowMapperJ(final FeedManager feedManager, final long userId) {
        owner = feedManager;
        this.userId = userId;
    }

    public static Func1 create(final FeedManager feedManager, final long userId) {
        return new FollowMapperJ(feedManager, userId);
    }

    @Override
    public Object call(final Object o) {
        // The mapped value is whatever handleFollowJ returns.
        return FeedManager.handleFollowJ(owner, userId, (PostsResult) o);
    }
}
