/*
 * Shared no-op success callback for the fire-and-forget call in PostActionHandler.onActionClick
 * that tells the server an action post was seen.
 */
package com.lormetia.frontback.feed.listeners;

import rx.functions.Action1;

final class IgnoreResultAction implements Action1<Object> {
    private static final IgnoreResultAction INSTANCE = new IgnoreResultAction();

    private IgnoreResultAction() {
    }

    public static Action1<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object result) {
        // ignore
    }
}
