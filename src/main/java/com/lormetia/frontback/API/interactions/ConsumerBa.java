/*
 * Stateless Action1 that forwards each DeletedPostsResponse to the static
 * FeedManager.handleConsumerBa. instance() returns one shared object.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.DeletedPostsResponse;

import rx.functions.Action1;

final class ConsumerBa implements Action1 {
    private static final ConsumerBa INSTANCE;

    static {
        INSTANCE = new ConsumerBa();
    }

    private ConsumerBa() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object o) {
        FeedManager.handleConsumerBa((DeletedPostsResponse) o);
    }
}
