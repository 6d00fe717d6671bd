/*
 * Wraps a click event as an RxJava Action1 that hands the Void value, with the button captured in
 * create, to FollowUserButton.handleClick.
 */
package com.lormetia.frontback.feed.views;

import rx.functions.Action1;

final class FollowButtonClickAction implements Action1 {
    private final FollowUserButton button;

    private FollowButtonClickAction(FollowUserButton button) {
        this.button = button;
    }

    public static Action1 create(FollowUserButton button) {
        return new FollowButtonClickAction(button);
    }

    @Override public void call(Object value) {
        FollowUserButton.handleClick(this.button, (Void) value);
    }
}
