/*
 * Wraps ChangePasswordActivity.showResult as an RxJava Action1, so every PasswordResponse the
 * stream emits is handed to the activity to display.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.PasswordResponse;

import rx.functions.Action1;

final class ChangePasswordResultAction implements Action1<PasswordResponse> {
  private final ChangePasswordActivity activity;

  private ChangePasswordResultAction(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  public static Action1<PasswordResponse> create(ChangePasswordActivity activity) {
    return new ChangePasswordResultAction(activity);
  }

  /**
   * Runs once per emitted response; a stream that emits twice shows two results.
   */
  @Override public void call(PasswordResponse o) {
    activity.showResult(o);
  }
}
