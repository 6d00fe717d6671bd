/*
 * Shared stateless Func1 for onErrorReturn that never returns a value. A RetrofitError is rethrown
 * as an ApiErrorException carrying the API's message, so showError can display that message. Any
 * other error is rethrown through Exceptions.propagate.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

final class GroupErrorMapper implements Func1 {
    private static final GroupErrorMapper INSTANCE = new GroupErrorMapper();

    private GroupErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    @Override
    public Object call(Object o) {
        Throwable throwable = (Throwable) o;
        if (throwable instanceof RetrofitError) {
            throw new URLOpenHelper.ApiErrorException(new GroupOperationResponse((RetrofitError) throwable));
        }
        throw Exceptions.propagate(throwable);
    }
}
