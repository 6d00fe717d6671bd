package com.lormetia.frontback.settings.account;

import rx.functions.Action0;

/**
 * Binds a ProviderLoginCallback and dialog at create time; every call passes that same pair to
 * ProviderLoginCallback.onAuthenticateTerminate, so reuse keeps acting on the original dialog.
 */
final class StopLoadingAction implements Action0 {
    private final SocialLoginManager.ProviderLoginCallback controller;
    private final com.lormetia.frontback.common.views.LoadingDialog dialog;

    private StopLoadingAction(SocialLoginManager.ProviderLoginCallback controller, com.lormetia.frontback.common.views.LoadingDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    public static Action0 create(SocialLoginManager.ProviderLoginCallback controller, com.lormetia.frontback.common.views.LoadingDialog dialog) {
        return new StopLoadingAction(controller, dialog);
    }

    @Override
    public void call() {
        controller.onAuthenticateTerminate(dialog);
    }
}
