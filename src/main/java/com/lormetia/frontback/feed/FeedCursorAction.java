/*
 * RxJava action tied to one FeedActivity that casts each emitted value to Cursor and passes it,
 * with the activity, to FeedActivity.onCursorLoaded. A value of another type raises
 * ClassCastException.
 */
package com.lormetia.frontback.feed;

import android.database.Cursor;

import rx.functions.Action1;

final class FeedCursorAction implements Action1 {
  private final FeedActivity activity;

  private FeedCursorAction(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(FeedActivity activity) {  
    return new FeedCursorAction(activity);
  }

  @Override
  public void call(Object cursor) {
    FeedActivity.onCursorLoaded(activity, (Cursor) cursor);
  }
}
