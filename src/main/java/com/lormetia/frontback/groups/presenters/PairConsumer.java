/*
 * Rx action that casts each emitted item to a Pair and passes it, with the captured presenter, to
 * GroupInviteMembersPresenter.consumeSearchPair; an item that is not a Pair fails the cast.
 */
package com.lormetia.frontback.groups.presenters;

import android.support.v4.util.Pair;

import rx.functions.Action1;

final class PairConsumer implements Action1 {

    private final GroupInviteMembersPresenter presenter;

    private PairConsumer(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(GroupInviteMembersPresenter presenter) {
        return new PairConsumer(presenter);
    }

    @Override public void call(Object pair) {
        GroupInviteMembersPresenter.consumeSearchPair(presenter, (Pair) pair);
    }
}
