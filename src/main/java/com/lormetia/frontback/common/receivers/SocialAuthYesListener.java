/*
 * Positive button of the invalid social login dialog. It calls `logoutProvider` with the activity,
 * null, the provider name, and `false`; `SocialAuthNoListener` passes `true` instead. The activity
 * is held strongly, unlike the receiver's weak reference, for as long as the dialog keeps the
 * listener.
 */
package com.lormetia.frontback.common.receivers;

import android.content.DialogInterface;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

final class SocialAuthYesListener implements DialogInterface.OnClickListener {
    private final AccountDialogReceiver receiver;
    private final RxAppCompatActivity activity;
    private final String socialName;

    private SocialAuthYesListener(AccountDialogReceiver receiver, RxAppCompatActivity activity, String socialName) {
        this.receiver = receiver;
        this.activity = activity;
        this.socialName = socialName;
    }

    public static DialogInterface.OnClickListener create(AccountDialogReceiver receiver, RxAppCompatActivity activity, String socialName) {
        return new SocialAuthYesListener(receiver, activity, socialName);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.socialLoginManager.logoutProvider(activity, null, socialName, false);
    }
}
