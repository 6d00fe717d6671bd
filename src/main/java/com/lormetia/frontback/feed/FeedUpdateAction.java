/*
 * RxJava action tied to one FeedActivity that casts each emitted value to FeedParam and passes it,
 * with the activity, to FeedActivity.loadFeedParam.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.FeedParam;

import rx.functions.Action1;

final class FeedUpdateAction implements Action1 {
  private final FeedActivity activity;

  private FeedUpdateAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedUpdateAction(activity);
  }

  @Override
  public void call(Object feedParam) {
    FeedActivity.loadFeedParam(activity, (FeedParam) feedParam);
  }
}
