package com.lormetia.frontback.settings.account;

import rx.functions.Action1;

/**
 * Passes each emitted value, cast to AuthenticatedRequest, to ProviderLoginCallback.onAuthenticated;
 * any other type throws ClassCastException at the cast.
 */
final class FeedResponseAction implements Action1 {
    private final SocialLoginManager.ProviderLoginCallback controller;

    private FeedResponseAction(SocialLoginManager.ProviderLoginCallback controller) {
        this.controller = controller;
    }

    public static Action1 create(SocialLoginManager.ProviderLoginCallback controller) {
        return new FeedResponseAction(controller);
    }

    @Override
    public void call(Object request) {
        controller.onAuthenticated((com.lormetia.frontback.API.AuthenticatedRequest) request);
    }
}
