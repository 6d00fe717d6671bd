/*
 * Records each emitted error in the AvailabilityFetcher's error field, overwriting any earlier
 * value, so the fetcher keeps only the latest error.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class LoginErrorHolderSetter implements Action1 {
  private final LoginActivity.AvailabilityFetcher fetcher;

  private LoginErrorHolderSetter(LoginActivity.AvailabilityFetcher fetcher) {
    this.fetcher = fetcher;
  }

  @Override public void call(Object p1) {
    fetcher.error = (Throwable) p1;
  }

  public static Action1 create(LoginActivity.AvailabilityFetcher fetcher) {
    return new LoginErrorHolderSetter(fetcher);
  }
}
