/*
 * flatMap function kept as one shared instance. It replaces each granted-permission item with one
 * null item, so zipWith has a single value to pair with the avatar file.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.Observable;
import rx.functions.Func1;

final class ToEmptyObservableFunc implements Func1 {
    private static final ToEmptyObservableFunc instance = new ToEmptyObservableFunc();

    private ToEmptyObservableFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return Observable.just(null);
    }
}
