/*
 * Action that forwards each emitted LikeResult to SocialActions.notifyLikeChanged, together with
 * the captured owner, liked flag and post. An item of any other type fails the cast.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.LikeResult;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class PostLikeAction implements Action1 {
    private final SocialActions owner;
    private final boolean liked;
    private final Post post;

    private PostLikeAction(SocialActions owner, boolean liked, Post post) {
        this.owner = owner;
        this.liked = liked;
        this.post = post;
    }

    public static Action1 create(SocialActions owner, boolean liked, Post post) {
        return new PostLikeAction(owner, liked, post);
    }

    @Override
    public void call(Object o) {
        SocialActions.notifyLikeChanged(owner, liked, post, (LikeResult) o);
    }
}
