/*
 * Runnable that dismisses one LoadingDialog, so the dismiss call can be posted or scheduled as a
 * task.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogDismissRunnable implements Runnable {
  private final LoadingDialog dialog;

  private DialogDismissRunnable(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable create(LoadingDialog dialog) {
    return new DialogDismissRunnable(dialog);
  }

  /**
   * Acts on the dialog captured in create; each run dismisses that same dialog.
   */
  @Override public void run() {
    dialog.dismiss();
  }
}
