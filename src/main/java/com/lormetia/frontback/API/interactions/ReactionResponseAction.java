/*
 * Writes the outcome of uploadAndSend back to local storage. On an error response, the stored
 * reaction gets a failure send status and is put back into the database. On success, the server's
 * reaction is saved over the stored row and the post's reaction count is incremented.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ReactionResponse;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.error.RetrofitError;

import rx.functions.Action1;

final class ReactionResponseAction implements Action1 {
    private final ReactionRepository repository;
    /**
     * The stored reaction passed to uploadAndSend; its row id decides which row a successful
     * result overwrites.
     */
    private final Reaction reaction;
    /**
     * The fresh copy that was actually sent, used here only for its client UID.
     */
    private final Reaction sentReaction;
    private final long postId;
    private final long groupId;

    private ReactionResponseAction(ReactionRepository repository, Reaction reaction, Reaction sentReaction, long postId, long groupId) {
        this.repository = repository;
        this.reaction = reaction;
        this.sentReaction = sentReaction;
        this.postId = postId;
        this.groupId = groupId;
    }

    public static Action1 create(ReactionRepository repository, Reaction reaction, Reaction sentReaction, long postId, long groupId) {
        return new ReactionResponseAction(repository, reaction, sentReaction, postId, groupId);
    }

    @Override
    public void call(Object o) {
        ReactionResponse response = (ReactionResponse) o;
        if (response.hasError()) {
            reaction.setSendStatus(1);
            if (response.getException() instanceof RetrofitError) {
                RetrofitError error = (RetrofitError) response.getException();
                // A 403 HTTP response replaces status 1 with 3; any other error, or an error with
                // no response, keeps status 1.
                if (error.getResponse() != null && error.getResponse().code() == 403) {
                    reaction.setSendStatus(3);
                }
            }
            repository.database.put().object(reaction).prepare().executeAsBlocking();
        } else if (response.reaction != null) {
            // Copying the client UID onto the server copy keeps the saved row findable by client
            // UID, as syncRowId does.
            response.reaction.setClientUid(sentReaction.getClientUid());

            // A successful response with no reaction stores nothing and leaves the count
            // unchanged.
            repository.reactionDao.saveReaction(reaction.getRowId(), response.reaction, postId, groupId);
            repository.reactionDao.incrementReactionsCount(postId, groupId);
        }
    }
}
