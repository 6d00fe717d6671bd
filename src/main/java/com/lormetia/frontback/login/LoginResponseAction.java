/*
 * Passes each emitted AvailabilityResult, with the held activity, to onUsernameChecked.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.AvailabilityResult;

import rx.functions.Action1;

final class LoginResponseAction implements Action1 {
  private final LoginActivity activity;

  private LoginResponseAction(LoginActivity activity) {
    this.activity = activity;
  }

  /**
   * A non-AvailabilityResult item throws ClassCastException; null reaches the handler unchanged.
   */
  @Override public void call(Object p1) {
    LoginActivity.onUsernameChecked(activity, (AvailabilityResult) p1);
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginResponseAction(activity);
  }
}
