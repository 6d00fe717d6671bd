/*
 * Shared stateless mapping function that casts each value to Throwable and returns what
 * MovePostActivity.toMovePostError gives for it.
 */
package com.lormetia.frontback.feed;

import rx.functions.Func1;

final class MovePostErrorMapper implements Func1 {
  private static final MovePostErrorMapper INSTANCE = new MovePostErrorMapper();

  private MovePostErrorMapper() {  }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override
  public Object call(Object error) {
    return MovePostActivity.toMovePostError((Throwable) error);
  }
}
