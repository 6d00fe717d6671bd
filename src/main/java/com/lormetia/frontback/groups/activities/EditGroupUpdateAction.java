/*
 * Action1 bound to an EditGroupActivity that forwards each emitted GroupOperationResponse to
 * EditGroupActivity.onGroupUpdated.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class EditGroupUpdateAction implements Action1 {
  private final EditGroupActivity activity;

  private EditGroupUpdateAction(EditGroupActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(EditGroupActivity activity) {
    return new EditGroupUpdateAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A value of another type throws ClassCastException before the activity is reached.
    EditGroupActivity.onGroupUpdated(activity, (com.lormetia.frontback.groups.api.models.GroupOperationResponse) p1);
  }
}
