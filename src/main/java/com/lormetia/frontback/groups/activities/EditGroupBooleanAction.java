/*
 * Action1 bound to an EditGroupActivity that passes each emitted Boolean, with that activity, to
 * EditGroupActivity.setSaveEnabled.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class EditGroupBooleanAction implements Action1 {
  private final EditGroupActivity activity;

  private EditGroupBooleanAction(EditGroupActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(EditGroupActivity activity) {
    return new EditGroupBooleanAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A null value passes this cast unchanged.
    EditGroupActivity.setSaveEnabled(activity, (Boolean) p1);
  }
}
