/*
 * Forwards each emitted CharSequence, with the held activity, to onEmailTextChanged. A
 * non-CharSequence item throws ClassCastException.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class LoginTextAction implements Action1 {
  private final LoginActivity activity;

  private LoginTextAction(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object p1) {
    LoginActivity.onEmailTextChanged(activity, (CharSequence) p1);
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginTextAction(activity);
  }
}
