/*
 * Unwraps each GroupRepository.UserMerger reaching this RxJava Func1 by returning its getMerged()
 * value. One stateless instance is shared.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ResultExtractor implements Func1 {
    private static final ResultExtractor INSTANCE = new ResultExtractor();

    private ResultExtractor() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        GroupRepository.UserMerger merger = (GroupRepository.UserMerger) object;
        // A null merger throws NullPointerException here.
        return merger.getMerged();
    }
}
