/*
 * Forwards dialog clicks for FinalizeFrontbackActivity to the static access$2500, passing the
 * activity bound by create, the dialog and the int that identifies the pressed button.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

final class FinalizeDialogConfirmListener implements DialogInterface.OnClickListener {
  private final FinalizeFrontbackActivity activity;

  private FinalizeDialogConfirmListener(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(FinalizeFrontbackActivity activity) {
    return new FinalizeDialogConfirmListener(activity);
  }

  @Override public void onClick(DialogInterface dialog, int i) {
    FinalizeFrontbackActivity.access$2500(activity, dialog, i);
  }
}
