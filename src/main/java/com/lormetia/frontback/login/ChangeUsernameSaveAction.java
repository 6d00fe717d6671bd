/*
 * Lets a static handler act as a subscriber callback by passing each emitted CurrentUserResponse,
 * with the held activity, to onChangeUsernameSave.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class ChangeUsernameSaveAction implements Action1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameSaveAction(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * An item of another type throws ClassCastException; null reaches the handler unchanged.
   */
  @Override public void call(Object p1) {
    ChangeUsernameActivity.onChangeUsernameSave(activity, (CurrentUserResponse) p1);
  }

  public static Action1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameSaveAction(activity);
  }
}
