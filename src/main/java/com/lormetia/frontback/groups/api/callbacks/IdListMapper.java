/*
 * Stateless singleton Func1 that casts an emitted value to a raw List and returns the result of
 * GroupRepository.mapIdList for it.
 */
package com.lormetia.frontback.groups.api.callbacks;

import java.util.List;

import rx.functions.Func1;

final class IdListMapper implements Func1 {
    private final static IdListMapper INSTANCE = new IdListMapper();

    private IdListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
        public Object call(Object o) {
            return GroupRepository.mapIdList((List)o);
        }

}
