package com.lormetia.frontback.services.video;

import rx.Observable;
import rx.functions.Func1;

/**
 * Func1 that forwards the captured observable and the argument to
 * PostVideoProcessor.joinObservable. An argument of any other type throws ClassCastException.
 */
final class ObservableJoiner implements Func1 {
    private final Observable observable;

    private ObservableJoiner(Observable observable) {
        this.observable = observable;
    }

    public static Func1 of(Observable observable) {
        return new ObservableJoiner(observable);
    }

    @Override
    public Object call(Object session) {
        return PostVideoProcessor.joinObservable(this.observable, (com.pushtorefresh.storio.sqlite.operations.put.PutResult) session);
    }
}
