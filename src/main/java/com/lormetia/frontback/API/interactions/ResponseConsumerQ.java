/*
 * Raw Action1 that forwards each GroupPostResponse to FeedManager.handleResponseQ. It passes along
 * the FeedManager, the Post and the user id fixed by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class ResponseConsumerQ implements Action1 {
    private final FeedManager owner;
    private final Post post;
    private final long userId;

    private ResponseConsumerQ(final FeedManager feedManager, final Post post, final long userId) {
        owner = feedManager;
        this.post = post;
        this.userId = userId;
    }

    public static Action1 create(final FeedManager feedManager, final Post post,
            final long userId) {
        return new ResponseConsumerQ(feedManager, post, userId);
    }

    @Override
    public void call(final Object o) {
        // Arguments go in the order owner, post, userId, then the response. Any other item type
        // fails the cast.
        FeedManager.handleResponseQ(owner, post, userId, (GroupPostResponse) o);
    }
}
