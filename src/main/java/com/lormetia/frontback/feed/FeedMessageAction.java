/*
 * RxJava action tied to one FeedActivity that casts each emitted value to PostsResult and passes
 * it, with the activity, to FeedActivity.onPostsLoaded.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.PostsResult;

import rx.functions.Action1;

final class FeedMessageAction implements Action1 {
  private final FeedActivity activity;

  private FeedMessageAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedMessageAction(activity);
  }

  @Override
  public void call(Object result) {
    FeedActivity.onPostsLoaded(activity, (PostsResult) result);
  }
}
