/*
 * A stateless, shared Rx function that returns the user field of a CurrentUserResponse.
 * FrontcodeUploader uses it as the map step after the update call.
 */
package com.lormetia.frontback.profile.avatar;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Func1;

final class UserExtractor implements Func1 {
    private static final UserExtractor INSTANCE = new UserExtractor();

    private UserExtractor() {

    }

    static Func1 getInstance() {
        return INSTANCE;
    }

    @Override public Object call(Object o) {
        return ((CurrentUserResponse) o).user;
    }
}
