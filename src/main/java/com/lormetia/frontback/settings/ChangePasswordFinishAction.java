/*
 * Wraps ChangePasswordActivity.finishChangePassword as an RxJava Action0 that takes no value and
 * can be handed to an operator as a callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

final class ChangePasswordFinishAction implements Action0 {
  private final ChangePasswordActivity activity;

  private ChangePasswordFinishAction(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(ChangePasswordActivity activity) {
    return new ChangePasswordFinishAction(activity);
  }

  /**
   * Each call runs finishChangePassword again on the same activity.
   */
  @Override public void call() {
    activity.finishChangePassword();
  }
}
