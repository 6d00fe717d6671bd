package com.lormetia.frontback.reactions;

import com.lormetia.frontback.API.ReactionResponse;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted item to a ReactionResponse and passes it, with the captured
 * activity, to the static ReactionsActivity.handleReactionResponse.
 */
final class ReactionsResultAction implements Action1 {
    private final ReactionsActivity activity;

    private ReactionsResultAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new ReactionsResultAction(activity);
    }

    @Override
    public void call(Object reactionResponse) {
        ReactionsActivity.handleReactionResponse(activity, (ReactionResponse) reactionResponse);
    }


}
