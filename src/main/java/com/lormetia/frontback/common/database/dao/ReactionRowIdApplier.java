/*
 * Copies an emitted row id onto the captured Reaction during putReaction's doOnNext step. A null
 * id, as after an update, leaves the reaction's row id unchanged.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

final class ReactionRowIdApplier implements Action1 {
    private final Reaction reaction;

    private ReactionRowIdApplier(Reaction reaction) {
        this.reaction = reaction;
    }

    public static Action1 create(Reaction reaction) {
        return new ReactionRowIdApplier(reaction);
    }

    @Override
    public void call(Object rowIdObj) {
        Long rowId = (Long)rowIdObj;
        if (rowId != null) {
            reaction.setRowId(rowId);
        }
    }
}
