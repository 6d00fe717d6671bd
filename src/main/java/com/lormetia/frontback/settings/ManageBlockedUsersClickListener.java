/*
 * Dialog OnClickListener that carries one blocked CompactUser and that user's list position into
 * ManageBlockedUsersActivity.unblockUser when the dialog is clicked.
 */
package com.lormetia.frontback.settings;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.CompactUser;

final class ManageBlockedUsersClickListener implements DialogInterface.OnClickListener {
  private final ManageBlockedUsersActivity activity;

  private final CompactUser user;

  /**
   * Position captured when the dialog is built; if the list changes before the click, it may no
   * longer point at this user.
   */
  private final int position;

  private ManageBlockedUsersClickListener(ManageBlockedUsersActivity activity, CompactUser user, int position) {
    this.activity = activity;
    this.user = user;
    this.position = position;
  }

  public static DialogInterface.OnClickListener create(ManageBlockedUsersActivity activity,
      CompactUser user, int position) {
    return new ManageBlockedUsersClickListener(activity, user, position);
  }

  /**
   * Forwards the captured user and position together with the dialog and the clicked index i; the
   * activity decides what to do for each value of i.
   */
  @Override public void onClick(DialogInterface dialogInterface, int i) {
    activity.unblockUser(user, position, dialogInterface, i);
  }
}
