/*
 * Raw Action1 that forwards each PostsResult to FeedManager.handleResponseX. It passes along the
 * FeedManager and the FeedParam captured by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.PostsResult;

import rx.functions.Action1;

final class ResponseConsumerX implements Action1 {
    private final FeedManager owner;
    private final FeedParam request;

    private ResponseConsumerX(final FeedManager feedManager, final FeedParam param) {
        owner = feedManager;
        request = param;
    }

    public static Action1 create(final FeedManager feedManager, final FeedParam param) {
        return new ResponseConsumerX(feedManager, param);
    }

    @Override
    public void call(final Object o) {
        // The same FeedParam goes with every result. Any other item type fails the cast.
        FeedManager.handleResponseX(owner, request, (PostsResult) o);
    }
}
