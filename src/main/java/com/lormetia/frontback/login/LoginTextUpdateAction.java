/*
 * Passes each emitted CharSequence, with the held activity, to showEmailProgress. A
 * non-CharSequence item throws ClassCastException at the cast.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class LoginTextUpdateAction implements Action1 {
  private final LoginActivity activity;

  private LoginTextUpdateAction(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object p1) {
    LoginActivity.showEmailProgress(activity, (CharSequence) p1);
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginTextUpdateAction(activity);
  }
}
