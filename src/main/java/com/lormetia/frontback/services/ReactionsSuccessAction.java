/*
 * Shared no-op onNext handler for the reaction sync, which ignores every emitted value and leaves
 * only the sync's side effects.
 */
package com.lormetia.frontback.services;

import rx.functions.Action1;

final class ReactionsSuccessAction implements Action1 {
    private static final ReactionsSuccessAction instance = new ReactionsSuccessAction();

    private ReactionsSuccessAction() {
    }

    public static Action1 get() {
        return instance;
    }

    @Override public void call(Object ignored) {
    }
}
