/*
 * Runnable that shows the LoadingDialog captured at creation; it is paired with
 * DismissDialogRunnable, which dismisses it.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.common.views.LoadingDialog;

final class ShowDialogRunnable implements Runnable {
  private final LoadingDialog dialog;

  private ShowDialogRunnable(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable forDialog(LoadingDialog dialog) {
    return new ShowDialogRunnable(dialog);
  }

  @Override
  public void run() {
    dialog.show();
  }
}
