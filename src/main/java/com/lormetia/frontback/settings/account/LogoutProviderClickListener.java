/*
 * Confirm-button listener that unlinks a social provider from the account. When the provider is
 * Facebook, it first signs out of the Facebook SDK locally. It then asks the server to remove the
 * provider on an IO thread, hooking the loading dialog to the request's subscription and reporting
 * to the SocialLoginListener through the save success and error actions.
 */
package com.lormetia.frontback.settings.account;

import android.content.DialogInterface;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class LogoutProviderClickListener implements DialogInterface.OnClickListener {

    private final SocialLoginManager manager;
    private final String provider;
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
    private final LoadingDialog dialog;
    private final SocialLoginManager.SocialLoginListener listener;

    private LogoutProviderClickListener(SocialLoginManager manager, String provider,
                                        com.trello.rxlifecycle.components.support.RxAppCompatActivity activity,
                                        LoadingDialog dialog,
                                        SocialLoginManager.SocialLoginListener listener) {
        this.manager = manager;
        this.provider = provider;
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(SocialLoginManager manager,
                                                         String provider, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity,
                                                         LoadingDialog dialog,
                                                         SocialLoginManager.SocialLoginListener listener) {
        return new LogoutProviderClickListener(manager, provider, activity, dialog, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The local Facebook sign-out happens before, and regardless of, the server result.
        // provider must be non-null.
        if (provider.equals("facebook")) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }

        // this.dialog is the LoadingDialog field, which the onClick parameter named dialog
        // shadows. The chain is bound to the activity lifecycle, and its callbacks run on the main
        // thread.
        manager.userApi.removeSocial(provider)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(ShowLoadingAction.create(activity, this.dialog))
                .doOnUnsubscribe(HideLoadingAction.create(activity, this.dialog))
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveSuccessAction.create(listener), SaveErrorAction.create(listener));
    }

}
