/*
 * Exposes onGroupMembershipError as an RxJava Action1, passing it each error along with the held
 * activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class CreateAccountErrorAction2 implements Action1 {
  private final CreateAccountActivity activity;

  private CreateAccountErrorAction2(CreateAccountActivity activity) {
    this.activity = activity;
  }

  /**
   * A non-Throwable item throws ClassCastException at this cast.
   */
  @Override public void call(Object p1) {
    CreateAccountActivity.onGroupMembershipError(activity, (Throwable) p1);
  }

  public static Action1 create(CreateAccountActivity activity) {
    return new CreateAccountErrorAction2(activity);
  }
}
