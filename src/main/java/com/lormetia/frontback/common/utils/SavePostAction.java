/*
 * Side effect in the post pipeline that saves the loaded GroupPostResponse to the FeedPostStore.
 * The post is therefore stored before PostToPairFunc maps it and the feed is opened.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.database.dao.FeedPostStore;

import rx.functions.Action1;

final class SavePostAction implements Action1 {
    private final FeedPostStore repository;

    private SavePostAction(FeedPostStore repository) {
        this.repository = repository;
    }

    public static Action1 create(FeedPostStore repository) {
        return new SavePostAction(repository);
    }

    @Override
    public void call(Object o) {
        repository.saveSinglePost((GroupPostResponse) o);
    }
}
