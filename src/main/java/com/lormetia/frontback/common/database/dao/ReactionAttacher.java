/*
 * Ignores whatever value arrives and emits the Reaction captured at creation, so putReaction's
 * chain ends by emitting the reaction object itself.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func1;

final class ReactionAttacher implements Func1 {
    private final Reaction reaction;

    private ReactionAttacher(Reaction reaction) {
        this.reaction = reaction;
    }

    public static Func1 create(Reaction reaction) {
        return new ReactionAttacher(reaction);
    }

    @Override
    public Object call(Object o) {
        return reaction;
    }
}
