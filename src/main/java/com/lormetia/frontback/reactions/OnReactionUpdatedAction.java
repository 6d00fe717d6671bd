/*
 * Raw Action1 bound to a ReactionsActivity that casts each emitted value to Reaction and passes it
 * to onReactionUpdated. Any other value type throws ClassCastException before the activity is
 * reached.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

final class OnReactionUpdatedAction implements Action1 {
    private final ReactionsActivity activity;

    private OnReactionUpdatedAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new OnReactionUpdatedAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onReactionUpdated((Reaction) o);
    }
}
