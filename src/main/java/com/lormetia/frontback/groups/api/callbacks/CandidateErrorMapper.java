/*
 * Shared stateless RxJava Func1 that casts an emitted error to Throwable and returns the result of
 * GroupRepository.mapCandidateError, so one instance serves every stream.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class CandidateErrorMapper implements Func1 {

    private final static CandidateErrorMapper INSTANCE = new CandidateErrorMapper();
    private CandidateErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapCandidateError((Throwable)o);
    }

}
