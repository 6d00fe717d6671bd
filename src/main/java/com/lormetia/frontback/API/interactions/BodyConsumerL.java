/*
 * Adapts FeedManager.handleBodyL to a raw RxJava Action1, binding the FeedManager and Post
 * captured by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Post;

import okhttp3.ResponseBody;

import rx.functions.Action1;

final class BodyConsumerL implements Action1 {
    private final FeedManager owner;
    private final Post post;

    private BodyConsumerL(final FeedManager feedManager, final Post post) {
        owner = feedManager;
        this.post = post;
    }

    public static Action1 create(final FeedManager feedManager, final Post post) {
        return new BodyConsumerL(feedManager, post);
    }

    @Override
    public void call(final Object o) {
        // Each emitted ResponseBody is handled together with the same captured post. Any other
        // item type fails the cast.
        FeedManager.handleBodyL(owner, post, (ResponseBody) o);
    }
}
