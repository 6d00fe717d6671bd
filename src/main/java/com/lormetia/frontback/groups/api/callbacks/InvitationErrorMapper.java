/*
 * Stateless singleton Func1 that casts an error to Throwable and returns the result of
 * GroupRepository.mapInvitationError, shared by every stream.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class InvitationErrorMapper implements Func1 {

    private final static InvitationErrorMapper INSTANCE = new InvitationErrorMapper();
    private InvitationErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapInvitationError((Throwable)o);
    }
}
