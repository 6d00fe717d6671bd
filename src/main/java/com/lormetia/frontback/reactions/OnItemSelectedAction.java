/*
 * Stateless raw Action1 that casts each item to ReactionUser and passes it to the static
 * ReactionsActivity.onReactionUserSelected. Because it holds no state, create always returns the
 * same shared instance.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.reactions.model.ReactionUser;

import rx.functions.Action1;

final class OnItemSelectedAction implements Action1 {
    private static final OnItemSelectedAction INSTANCE = new OnItemSelectedAction();

    private OnItemSelectedAction() {
    }

    public static Action1 create() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ReactionsActivity.onReactionUserSelected((ReactionUser) o);
    }
}
