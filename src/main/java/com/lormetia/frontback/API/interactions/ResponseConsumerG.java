/*
 * Raw Action1 that forwards each GroupPostResponse to FeedManager.handleResponseG, binding the
 * FeedManager captured by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.GroupPostResponse;

import rx.functions.Action1;

final class ResponseConsumerG implements Action1 {
    private final FeedManager owner;

    private ResponseConsumerG(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Action1 create(final FeedManager feedManager) {
        return new ResponseConsumerG(feedManager);
    }

    @Override
    public void call(final Object o) {
        // A non-GroupPostResponse item fails this cast.
        FeedManager.handleResponseG(owner, (GroupPostResponse) o);
    }
}
