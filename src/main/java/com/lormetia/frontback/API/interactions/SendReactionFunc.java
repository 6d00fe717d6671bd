/*
 * Function for uploadAndSend's flatMap that posts the ReactionHolder to the service, under the
 * group path built from the captured group id and the captured post id. The returned call is
 * flattened, so its ReactionResponse replaces the holder in the stream and its errors reach
 * onErrorReturn.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ReactionHolder;
import com.lormetia.frontback.API.support.PathBuilder;

import rx.functions.Func1;

final class SendReactionFunc implements Func1 {
    private final ReactionRepository repository;
    private final long groupId;
    private final long postId;

    private SendReactionFunc(ReactionRepository repository, long groupId, long postId) {
        this.repository = repository;
        this.groupId = groupId;
        this.postId = postId;
    }

    public static Func1 create(ReactionRepository repository, long groupId, long postId) {
        return new SendReactionFunc(repository, groupId, postId);
    }

    @Override
    public Object call(Object o) {
        ReactionHolder holder = (ReactionHolder) o;
        String groupSlug = PathBuilder.groupPath(groupId);
        return repository.reactionsService.sendReaction(groupSlug, postId, holder);
    }
}
