package com.lormetia.frontback.login;

import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.LoginResult;

import rx.functions.Func1;

/**
 * Holds only the UserRequest, not the activity, and calls pairRequestWithResult with each emitted
 * LoginResult.
 */
final class LoginApiCallFunc implements Func1 {
  private final UserRequest request;

  private LoginApiCallFunc(UserRequest request) {
    this.request = request;
  }

  @Override public Object call(Object p1) {
    return LoginActivity.pairRequestWithResult(request, (LoginResult) p1);
  }

  public static Func1 create(UserRequest request) {
    return new LoginApiCallFunc(request);
  }
}
