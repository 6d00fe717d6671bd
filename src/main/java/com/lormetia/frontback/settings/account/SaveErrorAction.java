package com.lormetia.frontback.settings.account;

import rx.functions.Action1;

/**
 * Hands each error to SocialLoginManager.onRemoveSocialError with the bound listener; a value that is not
 * a Throwable fails the cast.
 */
final class SaveErrorAction implements Action1 {
    private final SocialLoginManager.SocialLoginListener controller;

    private SaveErrorAction(SocialLoginManager.SocialLoginListener controller) {
        this.controller = controller;
    }

    public static Action1 create(SocialLoginManager.SocialLoginListener controller) {
        return new SaveErrorAction(controller);
    }

    @Override
    public void call(Object throwable) {
        SocialLoginManager.onRemoveSocialError(controller, (Throwable) throwable);
    }
}
