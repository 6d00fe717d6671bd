/*
 * Lets a static handler act as a subscriber callback by passing each emitted CurrentUserResponse,
 * with the held activity, to onChangeUsernameUpdate.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class ChangeUsernameUpdateAction implements Action1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameUpdateAction(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * An item of another type throws ClassCastException; null reaches the handler unchanged.
   */
  @Override public void call(Object p1) {
    ChangeUsernameActivity.onChangeUsernameUpdate(activity, (CurrentUserResponse) p1);
  }

  public static Action1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameUpdateAction(activity);
  }
}
