/*
 * Button listener that starts account deletion for the stored activity when the confirmation built
 * by AccountController.confirmDeleteAccount is accepted.
 */
package com.lormetia.frontback.settings.account;

import android.content.DialogInterface;

final class DeleteAccountClickListener implements DialogInterface.OnClickListener {

    private final AccountController controller;
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;

    private DeleteAccountClickListener(AccountController controller, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(AccountController controller, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new DeleteAccountClickListener(controller, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The returned Subscription is not kept, because the chain ends itself when the activity
        // is destroyed.
        controller.deleteAccount(activity);
    }

}
