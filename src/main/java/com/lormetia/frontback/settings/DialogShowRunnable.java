/*
 * Runnable that shows one LoadingDialog, so the show call can be posted or scheduled as a task.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogShowRunnable implements Runnable {
  private final LoadingDialog dialog;

  private DialogShowRunnable(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable create(LoadingDialog dialog) {
    return new DialogShowRunnable(dialog);
  }

  /**
   * Acts on the dialog captured in create; each run shows that same dialog.
   */
  @Override public void run() {
    dialog.show();
  }
}
