/*
 * Stateless singleton for map that wraps each emitted Reaction in a ReactionHolder, which
 * SendReactionFunc then posts to the service. Any other item type fails the cast.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ReactionHolder;
import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func1;

final class ReactionRequestFunc implements Func1 {
    private static final ReactionRequestFunc instance = new ReactionRequestFunc();

    private ReactionRequestFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        Reaction reaction = (Reaction) o;
        return new ReactionHolder(reaction);
    }
}
