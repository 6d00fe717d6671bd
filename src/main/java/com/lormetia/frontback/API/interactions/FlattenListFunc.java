/*
 * Stateless singleton for flatMap that turns an emitted list of reactions into a stream of its
 * elements in order. An empty list completes without emitting.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FlattenListFunc implements Func1 {
    private static final FlattenListFunc instance = new FlattenListFunc();

    private FlattenListFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        List<Reaction> list = (List<Reaction>) o;
        return Observable.from(list);
    }
}
