/*
 * Action used by syncPending that deletes the emitted list of reactions from the store before they
 * are flattened and resent. doOnNext passes the list on unchanged.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.dao.ReactionStore;
import com.lormetia.frontback.common.database.entities.Reaction;

import java.util.List;

import rx.functions.Action1;

final class SaveReactionsAction implements Action1 {
    private final ReactionStore dao;

    private SaveReactionsAction(ReactionStore dao) {
        this.dao = dao;
    }

    public static Action1 create(ReactionStore dao) {
        return new SaveReactionsAction(dao);
    }

    @Override
    public void call(Object o) {
        dao.deleteReactions((List<Reaction>) o);
    }
}
