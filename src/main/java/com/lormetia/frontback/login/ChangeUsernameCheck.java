/*
 * Adapts the activity's hasUsername check to the form-binding EnabledPredicate, asking the
 * activity again on every isEnabled call rather than caching the answer.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.RxFormBindings;

final class ChangeUsernameCheck implements RxFormBindings.EnabledPredicate {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameCheck(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  @Override public boolean isEnabled() {
    return activity.hasUsername();
  }

  public static RxFormBindings.EnabledPredicate create(ChangeUsernameActivity activity) {
    return new ChangeUsernameCheck(activity);
  }
}
