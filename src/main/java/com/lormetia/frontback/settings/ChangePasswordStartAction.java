/*
 * Wraps ChangePasswordActivity.startChangePassword as an RxJava Action0 that takes no value and
 * can be handed to an operator as a callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

final class ChangePasswordStartAction implements Action0 {
  private final ChangePasswordActivity activity;

  private ChangePasswordStartAction(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(ChangePasswordActivity activity) {
    return new ChangePasswordStartAction(activity);
  }

  /**
   * Each call starts the activity's change-password step again; nothing here guards against
   * repeated calls.
   */
  @Override public void call() {
    activity.startChangePassword();
  }
}
