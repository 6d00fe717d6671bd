/*
 * Action0 that takes no value and calls onGoUnsubscribed with the held activity, so that handler
 * fits where RxJava expects a no-argument callback.
 */
package com.lormetia.frontback.login;

import rx.functions.Action0;

final class LoginStartupAction implements Action0 {
  private final LoginActivity activity;

  private LoginStartupAction(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void call() {
    LoginActivity.onGoUnsubscribed(activity);
  }

  public static Action0 create(LoginActivity activity) {
    return new LoginStartupAction(activity);
  }
}
