/*
 * Raw Action1 that forwards each DeletedPostsResponse to FeedManager.handleResponseT. It passes
 * along the FeedManager and a Boolean flag fixed by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.DeletedPostsResponse;

import rx.functions.Action1;

final class ResponseConsumerT implements Action1 {
    private final FeedManager owner;
    /**
     * Boxed, so it may be null; it is passed on unchanged.
     */
    private final Boolean flag;

    private ResponseConsumerT(final FeedManager feedManager, final Boolean bool) {
        owner = feedManager;
        flag = bool;
    }

    public static Action1 create(final FeedManager feedManager, final Boolean bool) {
        return new ResponseConsumerT(feedManager, bool);
    }

    @Override
    public void call(final Object o) {
        FeedManager.handleResponseT(owner, flag, (DeletedPostsResponse) o);
    }
}
