/*
 * Shared no-op Action1 singleton that serves as an onNext handler when the emitted value needs no
 * handling.
 */
package com.lormetia.frontback.search.fragments;

import rx.functions.Action1;

final class EmptyListAction implements Action1 {
    private static final EmptyListAction instance = new EmptyListAction();

    private EmptyListAction() {
    }

    public static Action1 get() {
        return instance;
    }

    @Override public void call(Object ignored) {
    }
}
