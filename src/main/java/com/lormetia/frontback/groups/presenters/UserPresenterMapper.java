/*
 * Rx mapping function that hands each emitted User, together with the captured presenter, to
 * GroupInviteMembersPresenter.mapUser and emits whatever that call returns.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.common.database.entities.User;

import rx.functions.Func1;

final class UserPresenterMapper implements Func1 {

    private final GroupInviteMembersPresenter presenter;

    private UserPresenterMapper(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(GroupInviteMembersPresenter presenter) {
        return new UserPresenterMapper(presenter);
    }

    @Override public Object call(Object user) {
        return GroupInviteMembersPresenter.mapUser(presenter, (User) user);
    }
}
