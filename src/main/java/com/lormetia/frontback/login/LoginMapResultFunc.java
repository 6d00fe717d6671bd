package com.lormetia.frontback.login;

import java.util.Map;

import rx.functions.Func1;

/**
 * Passes each emitted Map to showErrors. A non-Map item throws ClassCastException, and null
 * passes through unchanged.
 */
final class LoginMapResultFunc implements Func1 {
  private final LoginActivity activity;

  private LoginMapResultFunc(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public Object call(Object p1) {
    return LoginActivity.showErrors(activity, (Map) p1);
  }

  public static Func1 create(LoginActivity activity) {
    return new LoginMapResultFunc(activity);
  }
}
