/*
 * Raw Action1 that forwards each GroupPostResponse to FeedManager.handleResponseM. It passes along
 * the FeedManager and Post captured by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class ResponseConsumerM implements Action1 {
    private final FeedManager owner;
    private final Post post;

    private ResponseConsumerM(final FeedManager feedManager, final Post post) {
        owner = feedManager;
        this.post = post;
    }

    public static Action1 create(final FeedManager feedManager, final Post post) {
        return new ResponseConsumerM(feedManager, post);
    }

    @Override
    public void call(final Object o) {
        // The same captured post goes with every response. Any other item type fails the cast.
        FeedManager.handleResponseM(owner, post, (GroupPostResponse) o);
    }
}
