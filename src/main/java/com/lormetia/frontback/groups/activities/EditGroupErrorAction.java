/*
 * Action1 bound to an EditGroupActivity that forwards each Throwable it receives to
 * EditGroupActivity.onUpdateError.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class EditGroupErrorAction implements Action1 {
  private final EditGroupActivity activity;

  private EditGroupErrorAction(EditGroupActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(EditGroupActivity activity) {
    return new EditGroupErrorAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A non-Throwable value throws ClassCastException here.
    EditGroupActivity.onUpdateError(activity, (Throwable) p1);
  }
}
