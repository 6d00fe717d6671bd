/*
 * Maps the loading dialog's emission in PostMover.performMove to the feed API call that removes
 * the stored post from its group, ignoring the emitted value.
 */
package com.lormetia.frontback.feed.actions;

import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Func1;

final class MovePostFunc implements Func1 {

    private final PostMover mover;
    private final Post post;

    private MovePostFunc(PostMover mover, Post post) {
        this.mover = mover;
        this.post = post;
    }

    public static Func1 create(PostMover mover, Post post) {
        return new MovePostFunc(mover, post);
    }

    @Override
    public Object call(Object ignored) {
        return mover.feedApi.removeFromGroup(post);
    }
}
