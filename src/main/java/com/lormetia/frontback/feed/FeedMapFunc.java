/*
 * RxJava mapping function tied to one FeedActivity that casts each emitted value to FeedParam and
 * returns what FeedActivity.createFeedObservable gives for the activity and that parameter.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.FeedParam;

import rx.functions.Func1;

final class FeedMapFunc implements Func1 {
  private final FeedActivity activity;

  private FeedMapFunc(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Func1 create(FeedActivity activity) {  
    return new FeedMapFunc(activity);
  }

  @Override
  public Object call(Object feedParam) {
    return FeedActivity.createFeedObservable(activity, (FeedParam) feedParam);
  }
}
