/*
 * Stores each emitted AvailabilityResult in the fetcher's result field, replacing the previous
 * one. It fills result in the same way that LoginErrorHolderSetter fills error.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class LoginResponseHolderSetter implements Action1 {
  private final LoginActivity.AvailabilityFetcher fetcher;

  private LoginResponseHolderSetter(LoginActivity.AvailabilityFetcher fetcher) {
    this.fetcher = fetcher;
  }

  @Override public void call(Object p1) {
    fetcher.result = (com.lormetia.frontback.API.AvailabilityResult) p1;
  }

  public static Action1 create(LoginActivity.AvailabilityFetcher fetcher) {
    return new LoginResponseHolderSetter(fetcher);
  }
}
