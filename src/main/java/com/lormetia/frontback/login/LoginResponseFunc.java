/*
 * Maps each UserRequest to the value submitRequest returns for the held activity.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.UserRequest;

import rx.functions.Func1;

final class LoginResponseFunc implements Func1 {
  private final LoginActivity activity;

  private LoginResponseFunc(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * Other item types throw ClassCastException at this cast.
   */
  @Override public Object call(Object p1) {
    return LoginActivity.submitRequest(activity, (UserRequest) p1);
  }

  public static Func1 create(LoginActivity activity) {
    return new LoginResponseFunc(activity);
  }
}
