/*
 * Function for flatMap in fetchReactions that ignores the emitted item and requests the reactions
 * of the captured post, addressed by its group path and id. The field named postId actually
 * receives fetchReactions' navigation argument.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Func1;

final class ReactionFetchFunc implements Func1 {
    private final ReactionRepository repository;
    private final Post post;
    private final Long postId;

    private ReactionFetchFunc(ReactionRepository repository, Post post, Long postId) {
        this.repository = repository;
        this.post = post;
        this.postId = postId;
    }

    public static Func1 create(ReactionRepository repository, Post post, Long postId) {
        return new ReactionFetchFunc(repository, post, postId);
    }

    @Override
    public Object call(Object o) {
        // null and "desc" are passed unchanged as the last two arguments.
        return repository.reactionsService.reactions(PathBuilder.groupPathForPost(post), post.getId(), postId, null, "desc");
    }
}
