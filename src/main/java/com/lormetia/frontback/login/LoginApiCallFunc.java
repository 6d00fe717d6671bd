package com.lormetia.frontback.login;

import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.LoginResult;

import rx.functions.Func1;

/**
 * Holds only the UserRequest, not the activity, and calls callLoginApi with each emitted
 * LoginResult.
 */
final class LoginApiCallFunc implements Func1 {
  private final UserRequest apiService;

  private LoginApiCallFunc(UserRequest apiService) {
    this.apiService = apiService;
  }

  @Override public Object call(Object p1) {
    return LoginActivity.pairRequestWithResult(apiService, (LoginResult) p1);
  }

  public static Func1 create(UserRequest apiService) {
    return new LoginApiCallFunc(apiService);
  }
}
