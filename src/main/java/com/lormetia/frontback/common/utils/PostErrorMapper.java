/*
 * Shared stateless Func1 for onErrorReturn in the post pipeline, and it always throws. A
 * RetrofitError becomes an ApiErrorException built from a GroupPostResponse, so the server message
 * can reach showError; any other error is rethrown via Exceptions.propagate.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.error.RetrofitError;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

final class PostErrorMapper implements Func1 {
    private static final PostErrorMapper INSTANCE = new PostErrorMapper();

    private PostErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    @Override
    public Object call(Object o) {
        Throwable throwable = (Throwable) o;
        if (throwable instanceof RetrofitError) {
            throw new URLOpenHelper.ApiErrorException(new GroupPostResponse((RetrofitError) throwable));
        }
        throw Exceptions.propagate(throwable);
    }
}
