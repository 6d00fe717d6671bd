/*
 * Adapts ChangePasswordActivity.submitForm to a raw RxJava Func1 that turns a Void event into
 * whatever submitForm returns.
 */
package com.lormetia.frontback.settings;

import rx.functions.Func1;

final class ChangePasswordSubmitMapper implements Func1 {
  private final ChangePasswordActivity activity;

  private ChangePasswordSubmitMapper(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ChangePasswordActivity activity) {
    return new ChangePasswordSubmitMapper(activity);
  }

  /**
   * The input is cast to Void, so only null or a Void event gets through without
   * ClassCastException.
   */
  @Override public Object call(Object o) {
    return activity.submitForm((Void) o);
  }
}
