/*
 * Wraps a LoadingDialog in a Runnable whose run dismisses it, so dismissal can be handed on as a
 * task to run later.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogDismissRunnable2 implements Runnable {
  private final LoadingDialog dialog;

  private DialogDismissRunnable2(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable create(LoadingDialog dialog) {
    return new DialogDismissRunnable2(dialog);
  }

  @Override public void run() {
    dialog.dismiss();
  }
}
