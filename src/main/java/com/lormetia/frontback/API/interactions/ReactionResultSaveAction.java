/*
 * Action that stores each ReactionListResponse from fetchReactions through the store's
 * saveReactions, along with the captured post and postId. It runs on the computation scheduler
 * chosen in fetchReactions, and an exception from the store reaches the subscriber as an error.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ReactionListResponse;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class ReactionResultSaveAction implements Action1 {
    private final ReactionRepository repository;
    private final Post post;
    private final Long postId;

    private ReactionResultSaveAction(ReactionRepository repository, Post post, Long postId) {
        this.repository = repository;
        this.post = post;
        this.postId = postId;
    }

    public static Action1 create(ReactionRepository repository, Post post, Long postId) {
        return new ReactionResultSaveAction(repository, post, postId);
    }

    @Override
    public void call(Object o) {
        repository.reactionDao.saveReactions((ReactionListResponse) o, post, postId);
    }
}
