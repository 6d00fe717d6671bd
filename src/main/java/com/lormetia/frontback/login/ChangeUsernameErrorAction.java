/*
 * Routes each error given to this raw Action1 into onChangeUsernameError, together with the held
 * activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class ChangeUsernameErrorAction implements Action1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameErrorAction(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * Accepts a Throwable or null; any other object throws ClassCastException.
   */
  @Override public void call(Object p1) {
    ChangeUsernameActivity.onChangeUsernameError(activity, (Throwable) p1);
  }

  public static Action1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameErrorAction(activity);
  }
}
