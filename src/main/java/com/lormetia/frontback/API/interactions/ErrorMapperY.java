/*
 * Raw RxJava Func1 that maps a Throwable through FeedManager.handleErrorMapperY. It passes along
 * the FeedManager and the int code fixed when create is called.
 */
package com.lormetia.frontback.API.interactions;

import rx.functions.Func1;

final class ErrorMapperY implements Func1 {
    private final FeedManager owner;
    private final int code;

    private ErrorMapperY(final FeedManager feedManager, final int param) {
        owner = feedManager;
        code = param;
    }

    public static Func1 create(final FeedManager feedManager, final int param) {
        return new ErrorMapperY(feedManager, param);
    }

    @Override
    public Object call(final Object o) {
        // The same code goes with every error this instance maps.
        return FeedManager.handleErrorMapperY(owner, code, (Throwable) o);
    }
}
