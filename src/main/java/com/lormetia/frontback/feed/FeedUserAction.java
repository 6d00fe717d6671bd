/*
 * RxJava action that fixes a FeedActivity and a user id, then casts each emitted value to
 * CompactUser and passes it, with both, to FeedActivity.onUserSelected.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.database.entities.CompactUser;

import rx.functions.Action1;

final class FeedUserAction implements Action1 {
  private final FeedActivity activity;

  /**
   * The id is a boxed Long, so it can hold null, and it is stored and passed on exactly as given.
   */
  private final Long userId;

  private FeedUserAction(FeedActivity activity, Long userId) {  
    this.activity = activity;  
    this.userId = userId;
  }

  public static Action1 create(FeedActivity activity, Long userId) {  
    return new FeedUserAction(activity, userId);
  }

  @Override
  public void call(Object user) {
    FeedActivity.onUserSelected(activity, userId, (CompactUser) user);
  }
}
