/*
 * Stateless Func1 shared as one instance: it casts each item, whatever its parameter is named, to
 * Boolean and returns CaptureFrontbackActivity.toStaticResult of it.
 */
package com.lormetia.frontback.capture;

import rx.functions.Func1;

final class StaticBooleanFunc implements Func1 {
    private static final StaticBooleanFunc INSTANCE = new StaticBooleanFunc();

    private StaticBooleanFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override public Object call(Object fileUri) {
        return CaptureFrontbackActivity.toStaticResult((Boolean) fileUri);
    }
}
