/*
 * Maps each User to the result of GroupInviteMembersPresenter.mapUserForQuery, binding the
 * presenter and query String fixed at creation; one instance serves one query, and a different
 * query needs a new instance from create.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.common.database.entities.User;

import rx.functions.Func1;

final class UserInviteFunc implements Func1 {

    private final GroupInviteMembersPresenter presenter;
    private final String query;

    private UserInviteFunc(GroupInviteMembersPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    public static Func1 create(GroupInviteMembersPresenter presenter, String query) {
        return new UserInviteFunc(presenter, query);
    }

    @Override public Object call(Object user) {
        return GroupInviteMembersPresenter.mapUserForQuery(presenter, query, (User) user);
    }
}
