package com.lormetia.frontback.API.interactions;

import rx.functions.Action1;

/**
 * Adapts FeedManager.handleErrorA to a raw Action1 for error callbacks, binding the FeedManager
 * captured by create.
 */
final class ErrorConsumerA implements Action1 {
    private final FeedManager owner;

    private ErrorConsumerA(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Action1 create(final FeedManager feedManager) {
        return new ErrorConsumerA(feedManager);
    }

    @Override
    public void call(final Object o) {
        // Each item must be a Throwable.
        FeedManager.handleErrorA(owner, (Throwable) o);
    }
}
