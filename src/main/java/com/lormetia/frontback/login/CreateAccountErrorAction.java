/*
 * Exposes onCreateAccountError as an RxJava Action1, passing it each error along with the held
 * activity.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class CreateAccountErrorAction implements Action1 {
  private final CreateAccountActivity activity;

  private CreateAccountErrorAction(CreateAccountActivity activity) {
    this.activity = activity;
  }

  /**
   * A non-Throwable item throws ClassCastException at this cast.
   */
  @Override public void call(Object p1) {
    CreateAccountActivity.onCreateAccountError(activity, (Throwable) p1);
  }

  public static Action1 create(CreateAccountActivity activity) {
    return new CreateAccountErrorAction(activity);
  }
}
