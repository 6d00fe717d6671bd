/*
 * RxJava mapping function that fixes a FeedActivity and a Post. It casts each emitted value to
 * Boolean and returns what FeedActivity.applyPostFlag gives for the activity, the post and that
 * value.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Func1;

final class FeedPostFunc implements Func1 {
  private final FeedActivity activity;

  private final Post post;

  private FeedPostFunc(FeedActivity activity, Post post) {  
    this.activity = activity;  
    this.post = post;
  }

  public static Func1 create(FeedActivity activity, Post post) {  
    return new FeedPostFunc(activity, post);
  }

  @Override
  public Object call(Object follow) {
    return FeedActivity.applyPostFlag(activity, post, (Boolean) follow);
  }
}
