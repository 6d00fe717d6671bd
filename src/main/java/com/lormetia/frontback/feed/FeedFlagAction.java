/*
 * RxJava action holding a FeedActivity and an AtomicBoolean that casts each emitted value to
 * CurrentUser and passes it, with both, to FeedActivity.applyFlag.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.CurrentUser;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

final class FeedFlagAction implements Action1 {
  private final FeedActivity activity;

  /**
   * This is a reference, so its value is shared with the creator and can change between calls.
   */
  private final AtomicBoolean flag;

  private FeedFlagAction(FeedActivity activity, AtomicBoolean flag) {  
    this.activity = activity;  
    this.flag = flag;
  }

  public static Action1 create(FeedActivity activity, AtomicBoolean flag) {  
    return new FeedFlagAction(activity, flag);
  }

  @Override
  public void call(Object currentUser) {
    FeedActivity.applyFlag(activity, flag, (CurrentUser) currentUser);
  }
}
