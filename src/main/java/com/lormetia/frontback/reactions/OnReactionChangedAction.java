/*
 * Raw Action1 bound to a ReactionsActivity that casts each emitted value to Reaction and passes it
 * to onReactionChanged. Any other value type throws ClassCastException before the activity is
 * reached.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

final class OnReactionChangedAction implements Action1 {
    private final ReactionsActivity activity;

    private OnReactionChangedAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new OnReactionChangedAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onReactionChanged((Reaction) o);
    }
}
