/*
 * Maps each emitted item to the value mapChangeUsernameEvent returns for the held activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Func1;

final class ChangeUsernameVoidFunc implements Func1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameVoidFunc(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * Only null passes the Void cast; any other item throws ClassCastException.
   */
  @Override public Object call(Object p1) {
    return ChangeUsernameActivity.mapChangeUsernameEvent(activity, (Void) p1);
  }

  public static Func1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameVoidFunc(activity);
  }
}
