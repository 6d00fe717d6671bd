/*
 * Action run by removeSocial after the server call emits. It removes the named provider's
 * authentication from the current user, then refreshes that user through the session manager,
 * ignoring the response body.
 */
package com.lormetia.frontback.API.interactions;

import rx.functions.Action1;

final class SocialAuthDeleteAction implements Action1 {
    private final AuthRepository2 repository;
    private final String provider;

    private SocialAuthDeleteAction(AuthRepository2 repository, String provider) {
        this.repository = repository;
        this.provider = provider;
    }

    public static Action1 create(AuthRepository2 repository, String provider) {
        return new SocialAuthDeleteAction(repository, provider);
    }

    @Override
    public void call(Object o) {
        repository.sessionManager.getCurrentUser().deleteSocialAuth(provider);
        repository.sessionManager.refreshCurrentUser();
    }
}
