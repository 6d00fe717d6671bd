/*
 * Adapts LoginActivity.canSubmit() to RxFormBindings.EnabledPredicate, so each time it is asked,
 * the Go button is enabled only while the fields required by the current mode are non-empty.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.RxFormBindings;

/**
 * Enable the Go button based on the activity.
 */
final class GoButtonEnabledCheck implements RxFormBindings.EnabledPredicate {
  private final LoginActivity activity;

  private GoButtonEnabledCheck(LoginActivity activity) {
    this.activity = activity;
  }

  public static RxFormBindings.EnabledPredicate create(LoginActivity activity) {
    return new GoButtonEnabledCheck(activity);
  }

  @Override
  public boolean isEnabled() {
    return activity.canSubmit();
  }
}
