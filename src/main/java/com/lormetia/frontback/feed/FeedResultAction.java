/*
 * RxJava action tied to one FeedActivity that casts each emitted value to GroupPostResponse and
 * passes it, with the activity, to FeedActivity.onPostPublished.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.GroupPostResponse;

import rx.functions.Action1;

final class FeedResultAction implements Action1 {
  private final FeedActivity activity;

  private FeedResultAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedResultAction(activity);
  }

  @Override
  public void call(Object response) {
    FeedActivity.onPostPublished(activity, (GroupPostResponse) response);
  }
}
