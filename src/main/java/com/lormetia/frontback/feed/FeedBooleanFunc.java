/*
 * Shared stateless RxJava mapping function that casts each emitted value to Boolean and returns
 * what FeedActivity.mapVisibility gives for it.
 */
package com.lormetia.frontback.feed;

import rx.functions.Func1;

final class FeedBooleanFunc implements Func1 {
  private static final FeedBooleanFunc INSTANCE = new FeedBooleanFunc();

  private FeedBooleanFunc() {  }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override
  public Object call(Object visible) {
    return FeedActivity.mapVisibility((Boolean) visible);
  }
}
