/*
 * Maps a UsersResponse to the result of GroupInviteMembersPresenter.mapUsersResponse, pairing it
 * with the single User captured at creation instead of any presenter.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.common.database.entities.User;

import rx.functions.Func1;

final class UserInviteMapper implements Func1 {

    private final User user;
    private UserInviteMapper(User user) {
        this.user = user;
    }

    public static Func1 create(User user) {
        return new UserInviteMapper(user);
    }

    @Override public Object call(Object response) {
        return GroupInviteMembersPresenter.mapUsersResponse(user, (UsersResponse) response);
    }
}
