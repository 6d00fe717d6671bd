package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.LikeResult;
import rx.functions.Func1;

/**
 * Shared instance with no state. It replaces each error with the result of
 * SocialActions.mapLikeError.
 */
final class ThrowableUnwrapper implements Func1<Throwable, LikeResult> {
  private static final ThrowableUnwrapper INSTANCE = new ThrowableUnwrapper();

  private ThrowableUnwrapper() {
  }

  public static Func1<Throwable, LikeResult> getInstance() {
    return INSTANCE;
  }

  @Override public LikeResult call(Throwable throwable) {
    return SocialActions.mapLikeError(throwable);
  }
}
