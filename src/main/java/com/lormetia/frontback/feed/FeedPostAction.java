/*
 * RxJava action that fixes a FeedActivity, a boolean flag and a Post when it is created, then
 * casts each emitted value to ApiResponse and passes it with all three to
 * FeedActivity.onPostActionResult.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.ApiResponse;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class FeedPostAction implements Action1 {
  private final FeedActivity activity;

  /**
   * The flag is fixed at creation and passed unchanged, so each flag value and post pair needs its
   * own instance.
   */
  private final boolean flag;

  private final Post post;

  private FeedPostAction(FeedActivity activity, boolean flag, Post post) {  
    this.activity = activity;  
    this.flag = flag;  
    this.post = post;
  }

  public static Action1 create(FeedActivity activity, boolean flag, Post post) {  
    return new FeedPostAction(activity, flag, post);
  }

  @Override
  public void call(Object response) {
    FeedActivity.onPostActionResult(activity, flag, post, (ApiResponse) response);
  }
}
