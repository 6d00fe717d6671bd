package com.lormetia.frontback.common;

import android.net.NetworkInfo;

import rx.functions.Func1;

final class IsConnectedFunction implements Func1<com.d.a.a.a.a_2, Boolean> {
    private static final IsConnectedFunction instance = new IsConnectedFunction();

    private IsConnectedFunction() {
    }

    public static Func1<com.d.a.a.a.a_2, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean call(com.d.a.a.a.a_2 networkStateEvent) {
        // Only CONNECTED passes. Any other state is dropped and keeps the retry waiting.
        return networkStateEvent.b() == NetworkInfo.State.CONNECTED;
    }
}
