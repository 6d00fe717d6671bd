/*
 * Adapts an RxJava Action1 to ArchivedMembersActivity.setAdapterGroup, holding one activity and
 * forwarding each emitted Group together with it.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Action1;

final class ArchivedMembersGroupAction implements Action1 {
  private final ArchivedMembersActivity activity;

  private ArchivedMembersGroupAction(ArchivedMembersActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ArchivedMembersActivity activity) {
    return new ArchivedMembersGroupAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A value of any other type throws ClassCastException at this cast.
    ArchivedMembersActivity.setAdapterGroup(activity, (Group) p1);
  }
}
