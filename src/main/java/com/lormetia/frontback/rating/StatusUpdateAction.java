/*
 * Shared stateless success callback that ignores its value, paired with ErrorLoggingAction when
 * the rating status is sent.
 */
package com.lormetia.frontback.rating;

import rx.functions.Action1;

final class StatusUpdateAction implements Action1 {
    private static final StatusUpdateAction INSTANCE = new StatusUpdateAction();

    private StatusUpdateAction() {
    }

    public static Action1 get() {
        return INSTANCE;
    }

    public void call(Object o) {
        // The server's answer is not needed
    }
}
