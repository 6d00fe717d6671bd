package com.lormetia.frontback.login;

import java.util.Map;

import rx.functions.Func1;

/**
 * Same shape as LoginMapResultFunc, but it routes the Map to buildRequest instead.
 */
final class LoginMapResultFunc2 implements Func1 {
  private final LoginActivity activity;

  private LoginMapResultFunc2(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public Object call(Object p1) {
    return LoginActivity.buildRequest(activity, (Map) p1);
  }

  public static Func1 create(LoginActivity activity) {
    return new LoginMapResultFunc2(activity);
  }
}
