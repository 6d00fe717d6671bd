/*
 * Runs the wrapped action at most once per flag: the first call that finds the flag true flips it
 * to false and runs the action.
 */
package com.lormetia.frontback.common;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

final class OnceAction<T> implements Action1<T> {

    private final AtomicBoolean flag;
    private final Action1<? super T> action;

    private OnceAction(AtomicBoolean flag, Action1<? super T> action) {
        this.flag = flag;
        this.action = action;
    }

    public static <T> Action1<T> create(AtomicBoolean flag, Action1<? super T> action) {
        return new OnceAction<>(flag, action);
    }

    @Override
    public void call(T o) {
        // An atomic check-and-set, so two concurrent calls cannot both see true; later calls do
        // nothing, and a flag created false never runs the action.
        if (flag.compareAndSet(true, false)) {
            action.call(o);
        }
    }
}
