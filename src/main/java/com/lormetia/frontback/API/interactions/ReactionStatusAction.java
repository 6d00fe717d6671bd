/*
 * Action used by retrySend that ignores the emitted item and calls the repository's
 * statusHandler.track with the fixed value 302, once for each emission.
 */
package com.lormetia.frontback.API.interactions;

import rx.functions.Action1;

final class ReactionStatusAction implements Action1 {
    private final ReactionRepository repository;

    private ReactionStatusAction(ReactionRepository repository) {
        this.repository = repository;
    }

    public static Action1 create(ReactionRepository repository) {
        return new ReactionStatusAction(repository);
    }

    @Override
    public void call(Object o) {
        repository.statusHandler.track(302);
    }
}
