/*
 * Maps a loaded GroupPostResponse to a (post id, post) pair; keeping the Post lets
 * OpenResultAction pass its group id on to the feed.
 */
package com.lormetia.frontback.common.utils;

import android.util.Pair;

import com.lormetia.frontback.API.GroupPostResponse;

import rx.functions.Func1;

final class PostToPairFunc implements Func1 {
    private static final PostToPairFunc INSTANCE = new PostToPairFunc();

    private PostToPairFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        GroupPostResponse response = (GroupPostResponse) o;
        return new Pair<>(response.post.getId(), response.post);
    }
}
