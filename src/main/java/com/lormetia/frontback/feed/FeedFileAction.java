/*
 * RxJava action that fixes one FeedActivity and one Post when it is created, then casts each
 * emitted value to File and calls FeedActivity.onPhotoSaved with all three.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.database.entities.Post;

import java.io.File;

import rx.functions.Action1;

final class FeedFileAction implements Action1 {
  private final FeedActivity activity;

  /**
   * The same Post goes into every call, so one instance serves exactly one post.
   */
  private final Post post;

  private FeedFileAction(FeedActivity activity, Post post) {  
    this.activity = activity;  
    this.post = post;
  }

  public static Action1 create(FeedActivity activity, Post post) {  
    return new FeedFileAction(activity, post);
  }

  @Override
  public void call(Object file) {
    FeedActivity.onPhotoSaved(activity, post, (File) file);
  }
}
