package com.lormetia.frontback.API.interactions;

import rx.functions.Func1;

/**
 * Shared instance with no state. It maps errors through SocialActions.mapError, not unwrapError.
 */
final class ErrorMapper implements Func1<Throwable, Throwable> {
  private static final ErrorMapper INSTANCE = new ErrorMapper();

  private ErrorMapper() {
  }

  public static Func1<Throwable, Throwable> getInstance() {
    return INSTANCE;
  }

  @Override public Throwable call(Throwable throwable) {
    return SocialActions.mapError(throwable);
  }
}
