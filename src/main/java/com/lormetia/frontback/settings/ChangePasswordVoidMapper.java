/*
 * Adapts ChangePasswordActivity.validateForm to a raw RxJava Func1 that maps a Void event to
 * validateForm's result.
 */
package com.lormetia.frontback.settings;

import rx.functions.Func1;

final class ChangePasswordVoidMapper implements Func1 {
  private final ChangePasswordActivity activity;

  private ChangePasswordVoidMapper(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ChangePasswordActivity activity) {
    return new ChangePasswordVoidMapper(activity);
  }

  /**
   * The input is cast to Void, so a non-null value of any other type throws ClassCastException.
   */
  @Override public Object call(Object o) {
    return activity.validateForm((Void) o);
  }
}
