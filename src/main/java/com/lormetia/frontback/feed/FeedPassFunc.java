/*
 * RxJava mapping function tied to one FeedActivity that passes each value uncast to
 * FeedActivity.createFeedResult and returns its result.
 */
package com.lormetia.frontback.feed;

import rx.functions.Func1;

final class FeedPassFunc implements Func1 {
  private final FeedActivity activity;

  private FeedPassFunc(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Func1 create(FeedActivity activity) {  
    return new FeedPassFunc(activity);
  }

  @Override
  public Object call(Object result) {
    return FeedActivity.createFeedResult(activity, result);
  }
}
