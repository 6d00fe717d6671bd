/*
 * Clipboard helpers. showCopyDialog offers a single copy option for non-empty text, and choosing
 * it calls copyToClipboard, which puts the text on the clipboard and shows a confirmation toast.
 */
package com.lormetia.frontback.common.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormetia.frontback.R;

public class TextActions {

    public static void showCopyDialog(Context context, String message) {
        // A null or empty message shows no dialog at all.
        if (!TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.options))
                .setItems(new String[]{context.getString(R.string.copy_text)}, CopyClickListener.create(context,
                        message))
                .create().show();
        }
    }

    public static void copyToClipboard(Context context, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name; the message itself is copied as given.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), message);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show();
    }
}
