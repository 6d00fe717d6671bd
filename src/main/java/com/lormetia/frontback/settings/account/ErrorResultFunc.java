/*
 * Shared, stateless onErrorReturn function that wraps the error in a UserResponse. Deletion
 * failures therefore reach the success callback as a response it can test with hasError.
 */
package com.lormetia.frontback.settings.account;

import com.lormetia.frontback.API.UserResponse;

import rx.functions.Func1;

final class ErrorResultFunc implements Func1 {

    private static final ErrorResultFunc INSTANCE = new ErrorResultFunc();

    private ErrorResultFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return new UserResponse((Throwable) o);
    }

}
