/*
 * Stateless predicate, shared as a single instance, that passes a connectivity event only when its
 * network state is exactly CONNECTED.
 */
package com.lormetia.frontback.common;

import android.net.NetworkInfo;

import rx.functions.Func1;

final class IsConnectedFunction implements Func1<com.github.pwittchen.reactivenetwork.library.Connectivity, Boolean> {
    private static final IsConnectedFunction instance = new IsConnectedFunction();

    private IsConnectedFunction() {
    }

    public static Func1<com.github.pwittchen.reactivenetwork.library.Connectivity, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean call(com.github.pwittchen.reactivenetwork.library.Connectivity networkStateEvent) {
        // Any other state, such as CONNECTING or DISCONNECTED, yields false, so
        // RetryResumeFunction waits until the network is fully up.
        return networkStateEvent.getState() == NetworkInfo.State.CONNECTED;
    }
}
