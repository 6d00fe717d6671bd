/*
 * Sends social-account authentication and unlinking requests through the service. On each
 * successful emission, an action from this package updates the current user held by the session
 * manager, which is package-visible so those actions can reach it.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.AuthenticatedRequest;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import okhttp3.ResponseBody;

import rx.Observable;

public class AuthRepository2 {

    private final FrontbackService service;
    final CurrentUserManager sessionManager;

    public AuthRepository2(FrontbackService service, CurrentUserManager sessionManager) {
        this.service = service;
        this.sessionManager = sessionManager;
    }

    public Observable<AuthenticatedRequest> authenticate(SocialAccount accessTokens) {
        // Delegates with shouldStore set to false.
        return authenticateAndStore(accessTokens, false);
    }

    public Observable<AuthenticatedRequest> authenticateAndStore(SocialAccount accessTokens, final boolean shouldStore) {
        AuthenticatedRequest request = new AuthenticatedRequest(accessTokens, shouldStore);
        // The save action runs on each emitted result before downstream subscribers receive it.
        return service.sendAuth(request).doOnNext(AuthSaveAction.create(this));
    }

    public Observable<ResponseBody> removeSocial(String account) {
        // The account string is captured by the delete action, which removes that provider only
        // after the server call emits.
        return service.removeSocialAuth(account).doOnNext(SocialAuthDeleteAction.create(this, account));
    }
}
