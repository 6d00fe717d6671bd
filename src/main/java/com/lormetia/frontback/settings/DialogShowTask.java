/*
 * Captures a LoadingDialog and shows it when run; the private constructor leaves the static create
 * method as the only way to build one.
 */
package com.lormetia.frontback.settings;

final class DialogShowTask implements Runnable {
  private final com.lormetia.frontback.common.views.LoadingDialog dialog;

  private DialogShowTask(com.lormetia.frontback.common.views.LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public static Runnable create(com.lormetia.frontback.common.views.LoadingDialog dialog) {
    return new DialogShowTask(dialog);
  }

  @Override public void run() {
    dialog.show();
  }
}
