/*
 * Maps each Throwable to the value onGoError returns for the held activity. Other item types throw
 * ClassCastException.
 */
package com.lormetia.frontback.login;

import rx.functions.Func1;

final class LoginErrorFunc implements Func1 {
  private final LoginActivity activity;

  private LoginErrorFunc(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public Object call(Object p1) {
    return LoginActivity.onGoError(activity, (Throwable) p1);
  }

  public static Func1 create(LoginActivity activity) {
    return new LoginErrorFunc(activity);
  }
}
