/*
 * Serves as the second flat-map step of `ConnectivityReceiver`'s pipeline: for each item from the
 * re-enqueue step it starts `ReactionRepository.syncPending` and ignores the item. Pending
 * reactions therefore sync once per re-enqueue emission.
 */
package com.lormetia.frontback.common.receivers;

import rx.Observable;
import rx.functions.Func1;

final class TokenUpdateFunc implements Func1<Object, Observable<?>> {
    private final ConnectivityReceiver receiver;

    private TokenUpdateFunc(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    public static Func1<Object, Observable<?>> create(ConnectivityReceiver receiver) {
        return new TokenUpdateFunc(receiver);
    }

    @Override
    public Observable<?> call(Object o) {
        return receiver.reactionRepository.syncPending();
    }
}
