/*
 * Runnable that hides the LoadingDialog captured at creation. Every run calls hide on that same
 * dialog, so hiding can be posted or deferred as a task.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.views.LoadingDialog;

final class HideFrameRunnable implements Runnable {
  private final LoadingDialog loadingDialog;

  private HideFrameRunnable(LoadingDialog loadingDialog) {
    this.loadingDialog = loadingDialog;
  }

  @Override public void run() {
    loadingDialog.hide();
  }

  public static Runnable create(LoadingDialog loadingDialog) {
    return new HideFrameRunnable(loadingDialog);
  }
}
