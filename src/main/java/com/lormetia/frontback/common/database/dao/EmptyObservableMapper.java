/*
 * Maps any value to an empty Observable; used with flatMap, it drops the result so subscribers see
 * only completion or an error, as in ReactionStore.resetLastReactions.
 */
package com.lormetia.frontback.common.database.dao;

import rx.Observable;
import rx.functions.Func1;

final class EmptyObservableMapper implements Func1 {
    private static final EmptyObservableMapper INSTANCE = new EmptyObservableMapper();

    private EmptyObservableMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.empty();
    }
}
