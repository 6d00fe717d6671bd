/*
 * Routes each error given to this raw Action1 into onSecondChangeUsernameError, together with the
 * held activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class ChangeUsernameErrorAction2 implements Action1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameErrorAction2(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * A non-Throwable item throws ClassCastException at this cast.
   */
  @Override public void call(Object p1) {
    ChangeUsernameActivity.onSecondChangeUsernameError(activity, (Throwable) p1);
  }

  public static Action1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameErrorAction2(activity);
  }
}
