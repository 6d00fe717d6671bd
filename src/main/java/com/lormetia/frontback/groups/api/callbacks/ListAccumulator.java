/*
 * Two-argument RxJava Func2 that takes an ArrayList as its first argument and a Long as its
 * second, and returns what GroupRepository.appendToList gives back. One stateless instance is
 * shared.
 */
package com.lormetia.frontback.groups.api.callbacks;

import java.util.ArrayList;

import rx.functions.Func2;

final class ListAccumulator implements Func2 {
    private static final ListAccumulator INSTANCE = new ListAccumulator();

    private ListAccumulator() {
    }

    public static Func2 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object first, Object second) {
        ArrayList list = (ArrayList) first;
        Long value = (Long) second;
        // The list argument must come first and the Long second. Either wrong type throws
        // ClassCastException at the casts above.
        return GroupRepository.appendToList(list, value);
    }
}
