/*
 * Stateless singleton Func1 that casts an error to Throwable and returns the result of
 * GroupRepository.mapGroupError for it.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class GroupErrorMapper implements Func1 {

    private final static GroupErrorMapper INSTANCE = new GroupErrorMapper();
    private GroupErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapGroupError((Throwable)o);
    }

}
