/*
 * Stateless singleton Func1 that passes an error, cast to Throwable, to
 * GroupRepository.mapCandidateLookupError and returns whatever that method produces.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class CandidateLookupErrorMapper implements Func1 {

    private final static CandidateLookupErrorMapper INSTANCE = new CandidateLookupErrorMapper();
    private CandidateLookupErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapCandidateLookupError((Throwable)o);
    }

}
