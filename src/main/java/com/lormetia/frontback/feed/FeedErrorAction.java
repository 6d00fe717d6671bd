/*
 * RxJava action tied to one FeedActivity that casts each received value to Throwable and passes
 * it, with the activity, to FeedActivity.onFeedError.
 */
package com.lormetia.frontback.feed;

import rx.functions.Action1;

final class FeedErrorAction implements Action1 {
  private final FeedActivity activity;

  private FeedErrorAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    FeedActivity.onFeedError(activity, (Throwable) throwable);
  }
}
