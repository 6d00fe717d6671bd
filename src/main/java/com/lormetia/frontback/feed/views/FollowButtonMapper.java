/*
 * An RxJava Func1 bound to one button: each Void value is mapped through
 * FollowUserButton.mapVisibility for that button and its result returned.
 */
package com.lormetia.frontback.feed.views;

import rx.functions.Func1;

final class FollowButtonMapper implements Func1 {
    private final FollowUserButton button;

    private FollowButtonMapper(FollowUserButton button) {
        this.button = button;
    }

    public static Func1 create(FollowUserButton button) {
        return new FollowButtonMapper(button);
    }

    @Override public Object call(Object value) {
        return FollowUserButton.mapVisibility(this.button, (Void) value);
    }
}
