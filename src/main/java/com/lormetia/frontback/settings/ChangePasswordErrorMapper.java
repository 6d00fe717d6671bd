/*
 * Adapts ChangePasswordActivity.mapError to an RxJava Func1, so one activity's error mapping can
 * be passed wherever a function is expected.
 */
package com.lormetia.frontback.settings;

import rx.functions.Func1;

final class ChangePasswordErrorMapper implements Func1 {
  private final ChangePasswordActivity activity;

  private ChangePasswordErrorMapper(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ChangePasswordActivity activity) {
    return new ChangePasswordErrorMapper(activity);
  }

  /**
   * The Func1 is raw, so the input is cast to Throwable here; any other type fails with
   * ClassCastException.
   */
  @Override public Object call(Object o) {
    return activity.mapError((Throwable) o);
  }
}
