/*
 * Wraps ChangePasswordActivity.handlePasswordRequest as an RxJava Action1 that receives each
 * PasswordChangeRequest the stream emits.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.PasswordChangeRequest;

import rx.functions.Action1;

final class ChangePasswordResponseAction implements Action1<PasswordChangeRequest> {
  private final ChangePasswordActivity activity;

  private ChangePasswordResponseAction(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Action1<PasswordChangeRequest> create(ChangePasswordActivity activity) {
    return new ChangePasswordResponseAction(activity);
  }

  /**
   * Passes the request through unchanged; the action holds no state of its own beyond the
   * activity.
   */
  @Override public void call(PasswordChangeRequest o) {
    activity.handlePasswordRequest(o);
  }
}
