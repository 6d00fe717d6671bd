/*
 * Maps a UserResponse to the (user id, null) pair OpenResultAction expects; user results carry no
 * Post.
 */
package com.lormetia.frontback.common.utils;

import android.util.Pair;

import com.lormetia.frontback.API.UserResponse;

import rx.functions.Func1;

final class UserToPairFunc implements Func1 {
    private static final UserToPairFunc INSTANCE = new UserToPairFunc();

    private UserToPairFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return new Pair<>(((UserResponse) o).user.getId(), null);
    }
}
