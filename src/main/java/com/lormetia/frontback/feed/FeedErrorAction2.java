/*
 * Adapts an RxJava error callback to FeedActivity.handleError for one bound activity.
 */
package com.lormetia.frontback.feed;

import rx.functions.Action1;

final class FeedErrorAction2 implements Action1 {
  private final FeedActivity activity;

  private FeedErrorAction2(FeedActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {
    return new FeedErrorAction2(activity);
  }

  @Override public void call(Object o) {
    // Anything other than a Throwable fails here with ClassCastException.
    FeedActivity.handleError(activity, (Throwable) o);
  }
}
