/*
 * Stateless singleton Func1 that passes an error, cast to Throwable, to
 * GroupRepository.mapExternalMembersError and returns that method's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ExternalMembersErrorMapper implements Func1 {

    private final static ExternalMembersErrorMapper INSTANCE = new ExternalMembersErrorMapper();
    private ExternalMembersErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapExternalMembersError((Throwable)o);
    }

}
