package com.lormetia.frontback.services.video;

import rx.Observable;
import rx.functions.Func1;

/**
 * Func1 that returns the captured observable whatever the argument, as the concatMap step of
 * PostVideoProcessor.process does with the bottom export.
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
        return this.observable;
    }
}
