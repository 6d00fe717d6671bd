/*
 * Binds one PasswordChangeRequest to a PasswordResponse callback and holds no activity, so the
 * static ChangePasswordActivity.handlePasswordResponse receives both values together.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.PasswordChangeRequest;
import com.lormetia.frontback.API.PasswordResponse;

import rx.functions.Action1;

final class ChangePasswordSuccessAction implements Action1<PasswordResponse> {
  private final PasswordChangeRequest request;

  private ChangePasswordSuccessAction(PasswordChangeRequest request) {
    this.request = request;
  }

  public static Action1<PasswordResponse> create(PasswordChangeRequest request) {
    return new ChangePasswordSuccessAction(request);
  }

  /**
   * The request is fixed at create time; every response this action receives is paired with that
   * same request.
   */
  @Override public void call(PasswordResponse o) {
    ChangePasswordActivity.handlePasswordResponse(request, o);
  }
}
