/*
 * Shows the activity's loading dialog for every emitted item. Accepting Object lets it sit on the
 * Go button's click stream, whose items carry no data.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

/**
 * Show Progress Action
 */
final class ShowProgressAction implements Action1<Object> {
  private final LoginActivity activity;

  private ShowProgressAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(LoginActivity activity) {
    return new ShowProgressAction(activity);
  }

  @Override
  public void call(Object view) {
    activity.progressDialog.show();
  }
}
