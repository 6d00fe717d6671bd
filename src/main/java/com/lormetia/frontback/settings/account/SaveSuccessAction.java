package com.lormetia.frontback.settings.account;

import okhttp3.ResponseBody;

import rx.functions.Action1;

/**
 * Forwards each emitted value to SocialLoginManager.onRemoveSocialSuccess with the listener bound at create;
 * the value must be a ResponseBody or null.
 */
final class SaveSuccessAction implements Action1 {
    private final SocialLoginManager.SocialLoginListener controller;

    private SaveSuccessAction(SocialLoginManager.SocialLoginListener controller) {
        this.controller = controller;
    }

    public static Action1 create(SocialLoginManager.SocialLoginListener controller) {
        return new SaveSuccessAction(controller);
    }

    @Override
    public void call(Object responseBody) {
        SocialLoginManager.onRemoveSocialSuccess(controller, (ResponseBody) responseBody);
    }
}
