/*
 * EnabledPredicate backed by the activity's canSubmit and evaluated afresh on every isEnabled
 * call. Its answer therefore tracks the activity's current state.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.RxFormBindings;

final class LoginKeyboardCheck implements RxFormBindings.EnabledPredicate {
  private final LoginActivity activity;

  private LoginKeyboardCheck(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public boolean isEnabled() {
    return activity.canSubmit();
  }

  public static RxFormBindings.EnabledPredicate create(LoginActivity activity) {
    return new LoginKeyboardCheck(activity);
  }
}
