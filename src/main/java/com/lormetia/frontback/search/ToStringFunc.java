/*
 * Stateless singleton RxJava step that converts each emitted CharSequence to a String via
 * toString. A null element throws NullPointerException inside the stream.
 */
package com.lormetia.frontback.search;

import rx.functions.Func1;

final class ToStringFunc implements Func1<CharSequence, String> {
    private static final ToStringFunc instance = new ToStringFunc();
    private ToStringFunc() { }

    public static Func1<CharSequence, String> getInstance() {
        return instance;
    }

    @Override
    public String call(CharSequence sequence) {
        return sequence.toString();
    }
}
