/*
 * Click listener bound to one EditGroupActivity; each click forwards the activity and the clicked
 * view to EditGroupActivity.onSaveClicked.
 */
package com.lormetia.frontback.groups.activities;

import android.view.View;

final class EditGroupSaveClickListener implements View.OnClickListener {
  private final EditGroupActivity activity;

  private EditGroupSaveClickListener(EditGroupActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditGroupActivity activity) {
    return new EditGroupSaveClickListener(activity);
  }

  @Override
  public void onClick(View p1) {
    // Holds no state, so every click makes the same call.
    EditGroupActivity.onSaveClicked(activity, p1);
  }
}
