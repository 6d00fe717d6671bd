/*
 * Positive-button listener of the logout confirmation from AccountController.showLogoutDialog.
 * Whichever button it is attached to, a click runs the full logout for the stored activity.
 */
package com.lormetia.frontback.settings.account;

import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    private final AccountController controller;
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;

    private LogoutClickListener(AccountController controller, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(AccountController controller, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new LogoutClickListener(controller, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.logout(activity);
    }

}
