/*
 * Func1 adapter that casts each value to User and returns what the captured activity's mapUser
 * yields, so the activity decides the mapped result.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.common.database.entities.User;

import rx.functions.Func1;

final class UserMappingFunc implements Func1 {


    private final AddFriendsActivity activity;

    private UserMappingFunc(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Func1 create(AddFriendsActivity activity) {
        return new UserMappingFunc(activity);
    }

    @Override
    public Object call(Object arg) {
        return activity.mapUser((User) arg);
    }
}
