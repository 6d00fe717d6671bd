/*
 * Supplies, on each call, the wrapped observable with a one-shot action attached, so the action
 * runs on the first item only. It serves as the factory for Observable.defer, which calls it once
 * per subscription.
 */
package com.lormetia.frontback.common;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

final class DeferObservableFunc<T> implements Func0<Observable<T>> {

    private final Observable<T> observable;
    private final Action1<? super T> action;

    private DeferObservableFunc(Observable<T> observable, Action1<? super T> action) {
        this.observable = observable;
        this.action = action;
    }

    public static <T> Func0<Observable<T>> create(Observable<T> observable,
            Action1<? super T> action) {
        return new DeferObservableFunc<>(observable, action);
    }

    @Override
    public Observable<T> call() {
        // A fresh flag per subscription, so the action runs for the first item of each one.
        final AtomicBoolean flag = new AtomicBoolean(true);
        // One flag shared by the OnceAction lets its compareAndSet pick a single winner even if
        // items arrive on several threads.
        return observable.doOnNext(OnceAction.create(flag, action));
    }
}
