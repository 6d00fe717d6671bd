/*
 * Click listener bound to one EditGroupActivity; each click forwards the activity and the clicked
 * view to EditGroupActivity.onCancelClicked.
 */
package com.lormetia.frontback.groups.activities;

import android.view.View;

final class EditGroupCancelClickListener implements View.OnClickListener {
  private final EditGroupActivity activity;

  private EditGroupCancelClickListener(EditGroupActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditGroupActivity activity) {
    return new EditGroupCancelClickListener(activity);
  }

  @Override
  public void onClick(View p1) {
    // The view passed is the one Android reports as clicked.
    EditGroupActivity.onCancelClicked(activity, p1);
  }
}
