/*
 * Sends each error, with the held activity, to onUsernameCheckFailed. A non-Throwable item throws
 * ClassCastException at the cast.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class LoginErrorAction implements Action1 {
  private final LoginActivity activity;

  private LoginErrorAction(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object p1) {
    LoginActivity.onUsernameCheckFailed(activity, (Throwable) p1);
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginErrorAction(activity);
  }
}
