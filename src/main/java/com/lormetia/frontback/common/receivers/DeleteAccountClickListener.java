/*
 * Click listener for the deletion dialog's positive button. It ignores which button fired and
 * forwards its receiver and activity to `AccountDialogReceiver.onKeepAccountClicked`, which starts
 * the `dontDeleteAccount` request. It keeps a strong reference to the activity for as long as the
 * dialog holds the listener.
 */
package com.lormetia.frontback.common.receivers;

import android.app.Activity;
import android.content.DialogInterface;

final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    private final AccountDialogReceiver receiver;
    private final Activity activity;

    private DeleteAccountClickListener(AccountDialogReceiver receiver, Activity activity) {
        this.receiver = receiver;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(AccountDialogReceiver receiver, Activity activity) {
        return new DeleteAccountClickListener(receiver, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDialogReceiver.onKeepAccountClicked(receiver, activity);
    }
}
