/*
 * Stateless singleton RxJava step that strips leading and trailing whitespace from each query: "
 * cat " becomes "cat".
 */
package com.lormetia.frontback.search;

import rx.functions.Func1;

final class TrimFunc implements Func1<String, String> {
    private static final TrimFunc instance = new TrimFunc();
    private TrimFunc() { }

    public static Func1<String, String> getInstance() {
        return instance;
    }

    @Override
    public String call(String s) {
        return s.trim();
    }
}
