/*
 * Shared stateless Func1 for onErrorReturn in the user pipeline, and it always throws. A
 * RetrofitError is set on a new AmServiceFactory, which is passed as the ApiResult of an
 * ApiErrorException so its message can reach showError; other errors are rethrown via
 * Exceptions.propagate.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.API.service.AmServiceFactory;
import com.lormetia.frontback.error.RetrofitError;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

final class UserErrorMapper implements Func1 {
    private static final UserErrorMapper INSTANCE = new UserErrorMapper();

    private UserErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    @Override
    public Object call(Object o) {
        Throwable throwable = (Throwable) o;
        if (throwable instanceof RetrofitError) {
            AmServiceFactory serviceFactory = new AmServiceFactory();
            serviceFactory.setError((RetrofitError) throwable);
            throw new URLOpenHelper.ApiErrorException(serviceFactory);
        }
        throw Exceptions.propagate(throwable);
    }
}
