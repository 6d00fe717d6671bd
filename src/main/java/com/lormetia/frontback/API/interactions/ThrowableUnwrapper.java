package com.lormetia.frontback.API.interactions;

import rx.functions.Func1;

/**
 * Shared instance with no state. It replaces each error with the result of
 * SocialActions.unwrapError.
 */
final class ThrowableUnwrapper implements Func1<Throwable, Throwable> {
  private static final ThrowableUnwrapper INSTANCE = new ThrowableUnwrapper();

  private ThrowableUnwrapper() {
  }

  public static Func1<Throwable, Throwable> getInstance() {
    return INSTANCE;
  }

  @Override public Throwable call(Throwable throwable) {
    return SocialActions.unwrapError(throwable);
  }
}
