/*
 * Func1 form of mapChangeUsernameError: each Throwable coming in becomes that method's return
 * value going out, computed with the held activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Func1;

final class ChangeUsernameErrorFunc implements Func1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameErrorFunc(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * The raw Func1 signature leaves the result's type unchecked here.
   */
  @Override public Object call(Object p1) {
    return ChangeUsernameActivity.mapChangeUsernameError(activity, (Throwable) p1);
  }

  public static Func1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameErrorFunc(activity);
  }
}
