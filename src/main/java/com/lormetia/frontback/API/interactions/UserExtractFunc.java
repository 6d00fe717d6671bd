/*
 * Stateless singleton for loadUser's map that unwraps a UserResponse to its user field, so later
 * steps receive the user alone.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.UserResponse;

import rx.functions.Func1;

final class UserExtractFunc implements Func1 {
    private static final UserExtractFunc instance = new UserExtractFunc();

    private UserExtractFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        UserResponse response = (UserResponse) o;
        return response.user;
    }
}
