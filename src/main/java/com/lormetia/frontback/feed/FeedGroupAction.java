/*
 * RxJava action tied to one FeedActivity that casts each emitted value to Group and passes it,
 * with the activity, to FeedActivity.loadGroupFeed.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Action1;

final class FeedGroupAction implements Action1 {
  private final FeedActivity activity;

  private FeedGroupAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedGroupAction(activity);
  }

  @Override
  public void call(Object group) {
    FeedActivity.loadGroupFeed(activity, (Group) group);
  }
}
