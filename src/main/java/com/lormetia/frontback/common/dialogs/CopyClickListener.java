/*
 * Dialog item listener holding a context and a text. Whichever item is chosen, it copies that text
 * to the clipboard through TextActions.
 */
package com.lormetia.frontback.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;

final class CopyClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    private final String text;

    private CopyClickListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public static DialogInterface.OnClickListener create(Context context, String text) {
        return new CopyClickListener(context, text);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        TextActions.copyToClipboard(context, this.text);
    }
}
