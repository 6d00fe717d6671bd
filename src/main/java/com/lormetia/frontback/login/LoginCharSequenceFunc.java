/*
 * Stateless Func1 that turns each CharSequence into the string trimToString returns.
 */
package com.lormetia.frontback.login;

import rx.functions.Func1;

final class LoginCharSequenceFunc implements Func1 {

  /**
   * Holds no state, so one shared instance serves every create call.
   */
  private static final LoginCharSequenceFunc INSTANCE = new LoginCharSequenceFunc();

  private LoginCharSequenceFunc() {
  }

  @Override public Object call(Object p1) {
    return LoginActivity.trimToString((CharSequence) p1);
  }

  public static Func1 create() {
    return INSTANCE;
  }
}
