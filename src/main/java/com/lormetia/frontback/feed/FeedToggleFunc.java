/*
 * Shared stateless mapping function that casts each value to Boolean and returns what
 * FeedActivity.mapToggle gives for it.
 */
package com.lormetia.frontback.feed;

import rx.functions.Func1;

final class FeedToggleFunc implements Func1 {
  private static final FeedToggleFunc INSTANCE = new FeedToggleFunc();

  private FeedToggleFunc() {  }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override
  public Object call(Object value) {
    return FeedActivity.mapToggle((Boolean) value);
  }
}
