/*
 * RxJava mapping function tied to one FeedActivity that casts each emitted value to FeedParam and
 * returns what FeedActivity.createFeedRefresh gives for the activity and that parameter.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.FeedParam;

import rx.functions.Func1;

final class FeedSelectFunc implements Func1 {
  private final FeedActivity activity;

  private FeedSelectFunc(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Func1 create(FeedActivity activity) {  
    return new FeedSelectFunc(activity);
  }

  @Override
  public Object call(Object feedParam) {
    return FeedActivity.createFeedRefresh(activity, (FeedParam) feedParam);
  }
}
