/*
 * Raw Func1 that casts its input to Reaction and returns whatever ReactionsActivity.mapReaction
 * produces. Because the types are raw, callers get an unchecked Object result.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func1;

final class ReactionMapper implements Func1 {
    private final ReactionsActivity activity;

    private ReactionMapper(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(ReactionsActivity activity) {
        return new ReactionMapper(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.mapReaction((Reaction) o);
    }
}
