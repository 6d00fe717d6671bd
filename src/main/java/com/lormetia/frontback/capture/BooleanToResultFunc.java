/*
 * Stateless Func1 shared as one instance: it casts each item to Boolean and returns
 * CaptureFrontbackActivity.toBooleanResult of it, needing no activity.
 */
package com.lormetia.frontback.capture;

import rx.functions.Func1;

final class BooleanToResultFunc implements Func1 {
    private static final BooleanToResultFunc INSTANCE = new BooleanToResultFunc();

    private BooleanToResultFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override public Object call(Object wasSuccessful) {
        return CaptureFrontbackActivity.toBooleanResult((Boolean) wasSuccessful);
    }
}
