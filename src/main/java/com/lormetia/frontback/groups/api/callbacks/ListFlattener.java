/*
 * Passes each emitted nested List to the static GroupRepository.flatten and returns the result,
 * through one shared stateless RxJava Func1.
 */
package com.lormetia.frontback.groups.api.callbacks;

import java.util.List;

import rx.functions.Func1;

final class ListFlattener implements Func1 {
    private static final ListFlattener INSTANCE = new ListFlattener();

    private ListFlattener() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A non-List input throws ClassCastException here.
        List nested = (List) object;
        return GroupRepository.flatten(nested);
    }
}
