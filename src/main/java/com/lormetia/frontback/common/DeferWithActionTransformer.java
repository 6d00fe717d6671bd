/*
 * Transformer that runs an action on the first item of each subscription; defer makes
 * DeferObservableFunc build a fresh flag for every subscriber.
 */
package com.lormetia.frontback.common;

import rx.Observable;
import rx.functions.Action1;

final class DeferWithActionTransformer<T> implements Observable.Transformer<T, T> {
    private final Action1<? super T> action;

    private DeferWithActionTransformer(Action1<? super T> action) {
        this.action = action;
    }

    public static <T> Observable.Transformer<T, T> create(Action1<? super T> action) {
        return new DeferWithActionTransformer<>(action);
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // Without defer, one flag would be made at compose time and shared, so only the first
        // subscriber would ever see the action.
        return Observable.defer(DeferObservableFunc.create(observable, action));
    }
}
