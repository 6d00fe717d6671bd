/*
 * Stateless single-instance mapper that turns text into a String without leading or trailing
 * whitespace.
 */
package com.lormetia.frontback.common;

import rx.functions.Func1;

final class TrimFunction implements Func1<CharSequence, String> {
    private static final TrimFunction instance = new TrimFunction();

    private TrimFunction() {
    }

    public static Func1<CharSequence, String> getInstance() {
        return instance;
    }

    @Override
    public String call(CharSequence s) {
        // String.valueOf turns null into "null"; the username pipeline filters null out first.
        return String.valueOf(s).trim();
    }
}
