/*
 * Dialog button listener for FinalizeFrontbackActivity: create binds the activity, and each click
 * forwards the DialogInterface and the clicked button's int identifier to the static access$2400.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

final class FinalizeDialogCancelListener implements DialogInterface.OnClickListener {
  private final FinalizeFrontbackActivity activity;

  private FinalizeDialogCancelListener(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(FinalizeFrontbackActivity activity) {
    return new FinalizeDialogCancelListener(activity);
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    FinalizeFrontbackActivity.access$2400(activity, dialogInterface, i);
  }
}
