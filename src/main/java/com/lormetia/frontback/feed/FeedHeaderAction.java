/*
 * RxJava action tied to one FeedActivity that casts each emitted value to UserResult and passes
 * it, with the activity, to FeedActivity.onUserLoaded.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.UserResult;

import rx.functions.Action1;

final class FeedHeaderAction implements Action1 {
  private final FeedActivity activity;

  private FeedHeaderAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedHeaderAction(activity);
  }

  @Override
  public void call(Object result) {
    FeedActivity.onUserLoaded(activity, (UserResult) result);
  }
}
