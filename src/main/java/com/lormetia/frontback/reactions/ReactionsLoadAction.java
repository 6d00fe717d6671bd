package com.lormetia.frontback.reactions;

import com.lormetia.frontback.API.ReactionListResponse;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted value to a ReactionListResponse and passes it, along with
 * the activity supplied at creation, to ReactionsActivity.handleReactionListResponse.
 */
final class ReactionsLoadAction implements Action1 {
    private final ReactionsActivity activity;

    private ReactionsLoadAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new ReactionsLoadAction(activity);
    }

    @Override
    public void call(Object reactionListResponse) {
        ReactionsActivity.handleReactionListResponse(activity, (ReactionListResponse) reactionListResponse);
    }


}
