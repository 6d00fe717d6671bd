/*
 * An RxJava Func1 bound to one button: each Void value is mapped through FollowUserButton.mapCount
 * for that button and the result returned.
 */
package com.lormetia.frontback.feed.views;

import rx.functions.Func1;

final class FollowButtonCountMapper implements Func1 {
    private final FollowUserButton button;

    private FollowButtonCountMapper(FollowUserButton button) {
        this.button = button;
    }

    public static Func1 create(FollowUserButton button) {
        return new FollowButtonCountMapper(button);
    }

    @Override public Object call(Object value) {
        return FollowUserButton.mapCount(this.button, (Void) value);
    }
}
