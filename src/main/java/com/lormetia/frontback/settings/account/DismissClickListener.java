/*
 * Stateless shared button listener that only dismisses its dialog. SocialLoginManager uses it for
 * the cancel button of the unlink confirmation.
 */
package com.lormetia.frontback.settings.account;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
