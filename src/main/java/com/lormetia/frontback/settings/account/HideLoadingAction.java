/*
 * Turns a two-argument static SocialLoginManager step into a no-argument RxJava Action0 by
 * capturing both arguments up front, so Rx operators that accept an Action0 can run it.
 */
package com.lormetia.frontback.settings.account;

import rx.functions.Action0;

/**
 * Holds an activity and dialog fixed at create time and passes both to
 * SocialLoginManager.onRemoveSocialTerminate every time call runs.
 */
final class HideLoadingAction implements Action0 {
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
    private final com.lormetia.frontback.common.views.LoadingDialog dialog;

    private HideLoadingAction(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, com.lormetia.frontback.common.views.LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action0 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, com.lormetia.frontback.common.views.LoadingDialog dialog) {
        return new HideLoadingAction(activity, dialog);
    }

    @Override
    public void call() {
        // Nothing from the chain reaches this step; a reused instance always passes the same
        // activity and dialog.
        SocialLoginManager.onRemoveSocialTerminate(activity, dialog);
    }
}
