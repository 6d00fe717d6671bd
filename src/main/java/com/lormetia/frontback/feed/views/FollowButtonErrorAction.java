/*
 * An RxJava Action1 bound to one FollowUserButton that casts each emitted value to ApiResponse and
 * passes it to FollowUserButton.handleError; any other non-null type fails the cast.
 */
package com.lormetia.frontback.feed.views;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Action1;

final class FollowButtonErrorAction implements Action1 {
    private final FollowUserButton button;

    private FollowButtonErrorAction(FollowUserButton button) {
        this.button = button;
    }

    public static Action1 create(FollowUserButton button) {
        return new FollowButtonErrorAction(button);
    }

    @Override public void call(Object value) {
        FollowUserButton.handleError(this.button, (ApiResponse) value);
    }
}
