/*
 * Raw Action1 that forwards a GroupPostResponse to SocialActions.onPostUpdated with the
 * SocialActions and Post captured by create. updatePostCaption attaches it as a doOnNext step.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class PostUpdateConsumer implements Action1 {
    private final SocialActions owner;
    private final Post post;

    private PostUpdateConsumer(final SocialActions socialActions, final Post post) {
        owner = socialActions;
        this.post = post;
    }

    public static Action1 create(final SocialActions socialActions, final Post post) {
        return new PostUpdateConsumer(socialActions, post);
    }

    @Override
    public void call(final Object o) {
        // The call is made only for items that reach this step, not for errors.
        SocialActions.onPostUpdated(owner, post, (GroupPostResponse) o);
    }
}
