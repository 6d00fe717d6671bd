/*
 * Action1 holding a CreateGroupActivity that passes each emitted Boolean, together with that
 * activity, to CreateGroupActivity.animateTopView.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class CreateGroupBooleanAction implements Action1 {
  private final CreateGroupActivity activity;

  private CreateGroupBooleanAction(CreateGroupActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CreateGroupActivity activity) {
    return new CreateGroupBooleanAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A null value passes this cast unchanged.
    CreateGroupActivity.animateTopView(activity, (Boolean) p1);
  }
}
