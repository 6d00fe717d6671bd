/*
 * Side effect for an authentication call: adds the emitted request's authentication to the current
 * user, then refreshes that user through the session manager.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.AuthenticatedRequest;

import rx.functions.Action1;

final class AuthSaveAction implements Action1 {
    private final AuthRepository2 repository;

    private AuthSaveAction(AuthRepository2 repository) {
        this.repository = repository;
    }

    public static Action1 create(AuthRepository2 repository) {
        return new AuthSaveAction(repository);
    }

    @Override
    public void call(Object o) {
        // An item of another type throws ClassCastException, which doOnNext passes on as an error.
        AuthenticatedRequest uid = (AuthenticatedRequest) o;
        repository.sessionManager.getCurrentUser().addAuthentication(uid.getAuthentication());
        repository.sessionManager.refreshCurrentUser();
    }
}
