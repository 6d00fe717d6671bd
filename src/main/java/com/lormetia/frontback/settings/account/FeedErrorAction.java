package com.lormetia.frontback.settings.account;

import com.lormetia.frontback.API.UserRequest;

import rx.functions.Action1;

/**
 * Keeps the UserRequest given at create so the error path can hand it, together with the
 * Throwable, to ProviderLoginCallback.onAuthenticateError.
 */
final class FeedErrorAction implements Action1 {
    private final SocialLoginManager.ProviderLoginCallback controller;
    private final UserRequest request;

    private FeedErrorAction(SocialLoginManager.ProviderLoginCallback controller, UserRequest request) {
        this.controller = controller;
        this.request = request;
    }

    public static Action1 create(SocialLoginManager.ProviderLoginCallback controller, UserRequest request) {
        return new FeedErrorAction(controller, request);
    }

    @Override
    public void call(Object throwable) {
        controller.onAuthenticateError(request, (Throwable) throwable);
    }
}
