/*
 * Maps each emitted item to the value collectErrorsOnClick returns for the held activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Func1;

final class LoginSuccessFunc implements Func1 {
  private final LoginActivity activity;

  private LoginSuccessFunc(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Only null passes the Void cast; anything else throws ClassCastException.
   */
  @Override public Object call(Object p1) {
    return LoginActivity.collectErrorsOnClick(activity, (Void) p1);
  }

  public static Func1 create(LoginActivity activity) {
    return new LoginSuccessFunc(activity);
  }
}
