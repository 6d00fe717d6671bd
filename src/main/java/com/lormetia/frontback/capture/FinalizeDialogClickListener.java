/*
 * Dialog button listener whose click handling lives entirely in FinalizeFrontbackActivity: each
 * onClick passes the bound activity, the dialog and the button int to the static access$2200.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

final class FinalizeDialogClickListener implements DialogInterface.OnClickListener {
  private final FinalizeFrontbackActivity activity;

  private FinalizeDialogClickListener(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(FinalizeFrontbackActivity activity) {
    return new FinalizeDialogClickListener(activity);
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    FinalizeFrontbackActivity.access$2200(activity, dialogInterface, i);
  }
}
