/*
 * Action1 adapter that casts each emitted value to User and forwards it to onUserSelected on the
 * AddFriendsActivity passed to create.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.common.database.entities.User;

import rx.functions.Action1;

final class UserAction implements Action1 {


    private final AddFriendsActivity activity;

    private UserAction(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(AddFriendsActivity activity) {
        return new UserAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onUserSelected((User) arg);
    }
}
