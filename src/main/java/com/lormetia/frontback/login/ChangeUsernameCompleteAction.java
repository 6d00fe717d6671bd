/*
 * Exposes a completion callback as an RxJava Action0. Its call takes no value and passes the held
 * activity to onChangeUsernameComplete.
 */
package com.lormetia.frontback.login;

import rx.functions.Action0;

final class ChangeUsernameCompleteAction implements Action0 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameCompleteAction(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  @Override public void call() {
    ChangeUsernameActivity.onChangeUsernameComplete(activity);
  }

  public static Action0 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameCompleteAction(activity);
  }
}
