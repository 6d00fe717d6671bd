package com.lormetia.frontback.API.interactions;

import rx.Observable;
import rx.functions.Func1;

/**
 * Shared instance with no state. It maps errors through SocialActions.mapUpdateError, not mapLikeError.
 */
final class ErrorMapper implements Func1<Throwable, Observable> {
  private static final ErrorMapper INSTANCE = new ErrorMapper();

  private ErrorMapper() {
  }

  public static Func1<Throwable, Observable> getInstance() {
    return INSTANCE;
  }

  @Override public Observable call(Throwable throwable) {
    return SocialActions.mapUpdateError(throwable);
  }
}
