/*
 * Focus listener bound to one CreateGroupActivity; each focus change forwards the view and its new
 * focus state to CreateGroupActivity.onFocusChanged.
 */
package com.lormetia.frontback.groups.activities;

import android.view.View;

final class CreateGroupFocusChangeListener implements View.OnFocusChangeListener {
  private final CreateGroupActivity activity;

  private CreateGroupFocusChangeListener(CreateGroupActivity activity) {
    this.activity = activity;
  }

  public static View.OnFocusChangeListener create(CreateGroupActivity activity) {
    return new CreateGroupFocusChangeListener(activity);
  }

  @Override
  public void onFocusChange(View p1, boolean p2) {
    // p2 is true when the view gained focus and false when it lost it.
    CreateGroupActivity.onFocusChanged(activity, p1, p2);
  }
}
