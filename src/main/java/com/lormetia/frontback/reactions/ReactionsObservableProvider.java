/*
 * ObservableSupplier whose create returns the ReactionsActivity's getTypingStream. The stream is
 * obtained each time create is called, rather than when the supplier is built.
 */
package com.lormetia.frontback.reactions;

import rx.Observable;

import com.lormetia.frontback.common.RxFormBindings.ObservableSupplier;

final class ReactionsObservableProvider implements ObservableSupplier {
    private final ReactionsActivity activity;

    private ReactionsObservableProvider(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static ObservableSupplier create(ReactionsActivity activity) {
        return new ReactionsObservableProvider(activity);
    }

    @Override
    public Observable create() {
        return activity.getTypingStream();
    }
}
