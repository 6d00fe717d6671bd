package com.lormetia.frontback.reactions;

import com.lormetia.frontback.reactions.model.ReactionUser;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted item to a ReactionUser and passes it, with the captured
 * activity, to the static ReactionsActivity.handleResultError.
 */
final class ResultErrorAction implements Action1 {
    private final ReactionsActivity activity;

    private ResultErrorAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new ResultErrorAction(activity);
    }

    @Override
    public void call(Object err) {
        ReactionsActivity.handleResultError(activity, (ReactionUser) err);
    }


}
