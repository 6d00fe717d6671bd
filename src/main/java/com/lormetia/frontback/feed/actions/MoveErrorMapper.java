/*
 * PostMover.performMove uses this in onErrorReturn to turn a failure into a GroupPostResponse that
 * MoveResultAction reports. The cast throws for a non-RetrofitError.
 */
package com.lormetia.frontback.feed.actions;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.error.RetrofitError;

import rx.functions.Func1;

final class MoveErrorMapper implements Func1 {

    private static final MoveErrorMapper INSTANCE = new MoveErrorMapper();

    private MoveErrorMapper() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return new GroupPostResponse((RetrofitError) throwable);
    }
}
