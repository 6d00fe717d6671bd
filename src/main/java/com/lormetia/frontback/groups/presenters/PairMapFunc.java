/*
 * Rx mapping step that turns each emitted Pair into whatever
 * GroupInviteMembersPresenter.mapSearchPair returns for the captured presenter; the raw Func1 type
 * leaves the result unchecked.
 */
package com.lormetia.frontback.groups.presenters;

import android.support.v4.util.Pair;

import rx.functions.Func1;

final class PairMapFunc implements Func1 {

    private final GroupInviteMembersPresenter presenter;

    private PairMapFunc(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(GroupInviteMembersPresenter presenter) {
        return new PairMapFunc(presenter);
    }

    @Override public Object call(Object pair) {
        return GroupInviteMembersPresenter.mapSearchPair(presenter, (Pair) pair);
    }
}
