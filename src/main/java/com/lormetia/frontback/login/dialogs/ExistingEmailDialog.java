/*
 * Builds a dialog for an email that is already registered, but does not show it. The message
 * embeds the email, the positive button opens the forgot-password web page, and the negative
 * button only closes the dialog; the caller must call show().
 */
package com.lormetia.frontback.login.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.lormetia.frontback.R;

public class ExistingEmailDialog {

    public static AlertDialog createDialog(final Context context, String title, String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The email fills the format argument of the message string resource.
        builder.setMessage(context.getString(R.string.register_existing_email_fix_message, email));
        builder.setPositiveButton(context.getString(R.string.reset_password_action),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // ACTION_VIEW with the URL from resources lets the system choose a handler
                    // such as a browser; the dialog is dismissed after the activity starts.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(context.getString(R.string
                        .frontback_url_forgot_password)));
                    context.startActivity(intent);

                    dialog.dismiss();
                }
            });
        builder.setNegativeButton(R.string.cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
        return builder.create();
    }
}
