/*
 * Negative button of the invalid social login dialog. It calls `logoutProvider` with the activity,
 * null, the provider name, and `true`; `SocialAuthYesListener` is identical except that it passes
 * `false`. The activity is held strongly, unlike the receiver's weak reference, for as long as the
 * dialog keeps the listener.
 */
package com.lormetia.frontback.common.receivers;

import android.content.DialogInterface;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

final class SocialAuthNoListener implements DialogInterface.OnClickListener {
    private final AccountDialogReceiver receiver;
    private final RxAppCompatActivity activity;
    private final String socialName;

    private SocialAuthNoListener(AccountDialogReceiver receiver, RxAppCompatActivity activity, String socialName) {
        this.receiver = receiver;
        this.activity = activity;
        this.socialName = socialName;
    }

    public static DialogInterface.OnClickListener create(AccountDialogReceiver receiver, RxAppCompatActivity activity, String socialName) {
        return new SocialAuthNoListener(receiver, activity, socialName);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.socialLoginManager.logoutProvider(activity, null, socialName, true);
    }
}
