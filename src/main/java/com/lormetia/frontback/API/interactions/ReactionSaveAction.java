/*
 * Action used by retrySend that ignores the emitted item and deletes the captured reaction from
 * the local store. It runs after the tracking action, once for each emission.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

final class ReactionSaveAction implements Action1 {
    private final ReactionRepository repository;
    private final Reaction reaction;

    private ReactionSaveAction(ReactionRepository repository, Reaction reaction) {
        this.repository = repository;
        this.reaction = reaction;
    }

    public static Action1 create(ReactionRepository repository, Reaction reaction) {
        return new ReactionSaveAction(repository, reaction);
    }

    @Override
    public void call(Object o) {
        repository.reactionDao.deleteReaction(reaction);
    }
}
