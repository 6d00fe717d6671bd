package com.lormetia.frontback.API.interactions;

import rx.functions.Action1;

/**
 * Adapts FeedManager.handleErrorE to a raw Action1 for error callbacks, binding the FeedManager
 * captured by create.
 */
final class ErrorConsumerE implements Action1 {
    private final FeedManager owner;

    private ErrorConsumerE(final FeedManager feedManager) {
        owner = feedManager;
    }

    public static Action1 create(final FeedManager feedManager) {
        return new ErrorConsumerE(feedManager);
    }

    @Override
    public void call(final Object o) {
        // Each item must be a Throwable.
        FeedManager.handleErrorE(owner, (Throwable) o);
    }
}
