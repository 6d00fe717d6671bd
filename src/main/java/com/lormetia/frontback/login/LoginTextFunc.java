/*
 * Stateless Func1 mapping each CharSequence to the result of isNotEmpty. Every create call returns
 * the same INSTANCE.
 */
package com.lormetia.frontback.login;

import rx.functions.Func1;

final class LoginTextFunc implements Func1 {

  private static final LoginTextFunc INSTANCE = new LoginTextFunc();

  private LoginTextFunc() {
  }

  @Override public Object call(Object p1) {
    return LoginActivity.isNotEmpty((CharSequence) p1);
  }

  public static Func1 create() {
    return INSTANCE;
  }
}
