/*
 * An RxJava Action1 bound to one FollowUserButton that casts each emitted value to ApiResponse and
 * passes it to FollowUserButton.handleResponse; any other non-null type fails the cast.
 */
package com.lormetia.frontback.feed.views;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Action1;

final class FollowButtonResponseAction implements Action1 {
    private final FollowUserButton button;

    private FollowButtonResponseAction(FollowUserButton button) {
        this.button = button;
    }

    public static Action1 create(FollowUserButton button) {
        return new FollowButtonResponseAction(button);
    }

    @Override public void call(Object value) {
        FollowUserButton.handleResponse(this.button, (ApiResponse) value);
    }
}
