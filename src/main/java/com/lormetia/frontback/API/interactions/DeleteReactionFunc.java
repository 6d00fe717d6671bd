/*
 * Function for flatMap that ignores its input and returns the service's delete call for the
 * captured reaction. The call is addressed by the group path derived from the captured post and by
 * that post's id. retrySend uses it only when the reaction's send status is 0.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func1;

final class DeleteReactionFunc implements Func1 {
    private final ReactionRepository repository;
    private final Post post;
    private final Reaction reaction;

    private DeleteReactionFunc(ReactionRepository repository, Post post, Reaction reaction) {
        this.repository = repository;
        this.post = post;
        this.reaction = reaction;
    }

    public static Func1 create(ReactionRepository repository, Post post, Reaction reaction) {
        return new DeleteReactionFunc(repository, post, reaction);
    }

    @Override
    public Object call(Object o) {
        String groupSlug = PathBuilder.groupPathForPost(post);
        // The returned observable is flattened, so its result replaces the incoming item in the
        // stream.
        return repository.reactionsService.deleteReaction(groupSlug, post.getId(), reaction.getId());
    }
}
