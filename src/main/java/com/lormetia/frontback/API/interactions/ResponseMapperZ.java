/*
 * Raw Func1 that maps each Boolean through FeedManager.handleResponseMapperZ, binding the
 * FeedManager captured by create.
 */
package com.lormetia.frontback.API.interactions;

import rx.functions.Func1;

final class ResponseMapperZ implements Func1 {
    private final FeedManager owner;

    private ResponseMapperZ(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Func1 create(final FeedManager feedManager) {
        return new ResponseMapperZ(feedManager);
    }

    @Override
    public Object call(final Object o) {
        // A non-Boolean item fails the cast.
        return FeedManager.handleResponseMapperZ(owner, (Boolean) o);
    }
}
