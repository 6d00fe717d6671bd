/*
 * Shared stateless Func1 that casts an emitted error to Throwable and returns the result of
 * GroupRepository.mapExternalInvitationError; a non-Throwable input throws ClassCastException.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ExternalInvitationErrorMapper implements Func1 {

    private final static ExternalInvitationErrorMapper INSTANCE = new ExternalInvitationErrorMapper();
    private ExternalInvitationErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapExternalInvitationError((Throwable)o);
    }

}
