package com.lormetia.frontback.API.interactions;

import rx.functions.Action1;

/**
 * Adapts FeedManager.handleErrorC to a raw Action1 for error callbacks, binding the FeedManager
 * captured by create.
 */
final class ErrorConsumerC implements Action1 {
    private final FeedManager owner;

    private ErrorConsumerC(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Action1 create(final FeedManager feedManager) {
        return new ErrorConsumerC(feedManager);
    }

    @Override
    public void call(final Object o) {
        // Each item must be a Throwable.
        FeedManager.handleErrorC(owner, (Throwable) o);
    }
}
