/*
 * Adapts an RxJava Action1 to ArchivedMembersActivity.onCursorLoaded, holding one activity so each
 * emitted value is cast to Cursor and forwarded with it.
 */
package com.lormetia.frontback.groups.activities;

import android.database.Cursor;

import rx.functions.Action1;

final class ArchivedMembersCursorAction implements Action1 {
  private final ArchivedMembersActivity activity;

  private ArchivedMembersCursorAction(ArchivedMembersActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ArchivedMembersActivity activity) {
    return new ArchivedMembersCursorAction(activity);
  }

  @Override
  public void call(Object p1) {
    // An emitted value that is not a Cursor throws ClassCastException here.
    ArchivedMembersActivity.onCursorLoaded(activity, (Cursor) p1);
  }
}
