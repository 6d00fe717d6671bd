/*
 * Adapts FeedManager.handleBodyB to a raw RxJava Action1, binding the FeedManager captured by
 * create.
 */
package com.lormetia.frontback.API.interactions;

import okhttp3.ResponseBody;

import rx.functions.Action1;

final class BodyConsumerB implements Action1 {
    private final FeedManager owner;

    private BodyConsumerB(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Action1 create(final FeedManager feedManager) {
        return new BodyConsumerB(feedManager);
    }

    @Override
    public void call(final Object o) {
        // A non-ResponseBody item fails this cast.
        FeedManager.handleBodyB(owner, (ResponseBody) o);
    }
}
