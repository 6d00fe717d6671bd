/*
 * Adapts an Rx Action1 to GroupDetailsActivity: each emitted value is cast to Cursor and passed to
 * onCursorLoaded, and a value that is not a Cursor throws ClassCastException.
 */
package com.lormetia.frontback.groups;

import android.database.Cursor;

import rx.functions.Action1;

final class GroupDetailsCursorAction implements Action1 {
  private final GroupDetailsActivity activity;

  private GroupDetailsCursorAction(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupDetailsActivity activity) {
    return new GroupDetailsCursorAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.onCursorLoaded((Cursor) arg);
  }
}
