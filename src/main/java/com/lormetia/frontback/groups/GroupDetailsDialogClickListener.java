/*
 * Routes dialog button clicks to GroupDetailsActivity.onDialogClick with the dialog and the which
 * value unchanged, so the activity decides what each button does. The listener keeps a strong
 * reference to the activity.
 */
package com.lormetia.frontback.groups;

import android.content.DialogInterface;

final class GroupDetailsDialogClickListener implements DialogInterface.OnClickListener {
  private final GroupDetailsActivity activity;

  private GroupDetailsDialogClickListener(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(GroupDetailsActivity activity) {
    return new GroupDetailsDialogClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onDialogClick(dialog, which);
  }
}
