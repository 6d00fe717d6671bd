/*
 * Binds one FollowUserButton to its static handleVoid method as an RxJava Action1, casting each
 * emitted value to Void before passing it on.
 */
package com.lormetia.frontback.feed.views;

import rx.functions.Action1;

final class FollowButtonVoidAction implements Action1 {
    private final FollowUserButton button;

    private FollowButtonVoidAction(FollowUserButton button) {
        this.button = button;
    }

    public static Action1 create(FollowUserButton button) {
        return new FollowButtonVoidAction(button);
    }

    @Override public void call(Object value) {
        FollowUserButton.handleVoid(this.button, (Void) value);
    }
}
