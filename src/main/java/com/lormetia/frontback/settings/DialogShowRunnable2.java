/*
 * Wraps a LoadingDialog in a Runnable whose run shows it, so the show step can be handed to code
 * that runs tasks.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogShowRunnable2 implements Runnable {
  private final LoadingDialog dialog;

  private DialogShowRunnable2(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable create(LoadingDialog dialog) {
    return new DialogShowRunnable2(dialog);
  }

  @Override public void run() {
    dialog.show();
  }
}
