/*
 * Singleton Rx function that converts each emitted CharSequence to an immutable String through
 * toString.
 */
package com.lormetia.frontback.groups.presenters;

import rx.functions.Func1;

final class ToStringFunc implements Func1 {

    private static final ToStringFunc instance = new ToStringFunc();

    private ToStringFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override public Object call(Object sequence) {
        return ((CharSequence) sequence).toString();
    }
}
