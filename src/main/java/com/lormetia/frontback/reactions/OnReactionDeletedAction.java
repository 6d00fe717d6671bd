/*
 * Raw Action1 bound to a ReactionsActivity that casts its argument to Reaction and calls
 * deleteReaction with it. Any other argument type throws ClassCastException before the activity is
 * reached.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

final class OnReactionDeletedAction implements Action1 {
    private final ReactionsActivity activity;

    private OnReactionDeletedAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new OnReactionDeletedAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.deleteReaction((Reaction) o);
    }
}
