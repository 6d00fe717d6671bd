/*
 * Builds a message dialog whose OK button restarts the app at FeedActivity in a fresh task and
 * whose Cancel button only closes it.
 */
package com.lormetia.frontback.feed.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.FeedActivity;

public class FeedDialog {
  
  public static AlertDialog create(final Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(context.getString(R.string.login_or_register_invite_message));
    builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(context, FeedActivity.class);
        // NEW_TASK is needed when context is not an Activity. CLEAR_TASK removes every activity
        // already in that task, so Back cannot return to earlier screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
      }
    });
    builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    return builder.create();
  }
}
