/*
 * Runnable that dismisses the LoadingDialog captured by forDialog, its only factory;
 * ShowDialogRunnable is the matching show step.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DismissDialogRunnable implements Runnable {
  private final LoadingDialog dialog;

  private DismissDialogRunnable(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable forDialog(LoadingDialog dialog) {
    return new DismissDialogRunnable(dialog);
  }

  @Override
  public void run() {
    dialog.dismiss();
  }
}
