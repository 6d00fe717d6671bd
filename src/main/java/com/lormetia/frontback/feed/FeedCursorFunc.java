/*
 * RxJava mapping function tied to one FeedActivity that casts each emitted value to Cursor and
 * replaces it with what FeedActivity.loadCursor returns for that activity and cursor.
 */
package com.lormetia.frontback.feed;

import android.database.Cursor;

import rx.functions.Func1;

final class FeedCursorFunc implements Func1 {
  private final FeedActivity activity;

  private FeedCursorFunc(FeedActivity activity) {  
    this.activity = activity;
  }

  public static Func1 create(FeedActivity activity) {  
    return new FeedCursorFunc(activity);
  }

  @Override
  public Object call(Object cursor) {
    return FeedActivity.loadCursor(activity, (Cursor) cursor);
  }
}
