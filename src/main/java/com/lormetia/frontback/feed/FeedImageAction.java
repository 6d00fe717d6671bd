/*
 * RxJava action tied to one FeedActivity that casts each emitted value to File and passes it, with
 * the activity, to FeedActivity.onImageReady.
 */
package com.lormetia.frontback.feed;

import java.io.File;

import rx.functions.Action1;

final class FeedImageAction implements Action1 {
  private final FeedActivity activity;

  private FeedImageAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedImageAction(activity);
  }

  @Override
  public void call(Object file) {
    FeedActivity.onImageReady(activity, (File) file);
  }
}
