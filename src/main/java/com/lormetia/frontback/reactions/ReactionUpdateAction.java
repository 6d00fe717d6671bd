package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted value to a Reaction and forwards it, together with the
 * activity it was created with, to ReactionsActivity.onReactionUpdated.
 */
final class ReactionUpdateAction implements Action1 {
    private final ReactionsActivity activity;

    private ReactionUpdateAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new ReactionUpdateAction(activity);
    }

    @Override
    public void call(Object reaction) {
        ReactionsActivity.onReactionUpdated(activity, (Reaction) reaction);
    }


}
