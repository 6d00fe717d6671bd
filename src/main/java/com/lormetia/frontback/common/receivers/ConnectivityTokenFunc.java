package com.lormetia.frontback.common.receivers;

import rx.Observable;
import rx.functions.Func1;

final class ConnectivityTokenFunc implements Func1<Object, Observable<?>> {
    private final ConnectivityReceiver receiver;

    private ConnectivityTokenFunc(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    public static Func1<Object, Observable<?>> create(ConnectivityReceiver receiver) {
        return new ConnectivityTokenFunc(receiver);
    }

    @Override
    public Observable<?> call(Object failedJobIds) {
        // Each emitted failure is cast and re-enqueued. An item of another type throws
        // ClassCastException.
        return receiver.postJobQueue.enqueueAll((android.support.v4.util.ArraySet) failedJobIds);
    }
}
