/*
 * Serves as one shared, stateless error hook: for each throwable it builds a `UserResponse` and
 * discards it. It is used by `doOnError` in the account-deletion chain.
 */
package com.lormetia.frontback.common.receivers;

import com.lormetia.frontback.API.UserResponse;

import rx.functions.Action1;

final class ApiErrorAction implements Action1<Throwable> {
    private static final ApiErrorAction INSTANCE = new ApiErrorAction();

    private ApiErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        new UserResponse(throwable);
    }
}
