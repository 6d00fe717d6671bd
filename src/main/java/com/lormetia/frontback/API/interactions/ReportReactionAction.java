/*
 * Action used by reportReaction that ignores the service response and calls statusHandler.track
 * with the fixed value 301, once for each successful emission.
 */
package com.lormetia.frontback.API.interactions;

import rx.functions.Action1;

final class ReportReactionAction implements Action1 {
    private final ReactionRepository repository;

    private ReportReactionAction(ReactionRepository repository) {
        this.repository = repository;
    }

    public static Action1 create(ReactionRepository repository) {
        return new ReportReactionAction(repository);
    }

    @Override
    public void call(Object o) {
        repository.statusHandler.track(301);
    }
}
