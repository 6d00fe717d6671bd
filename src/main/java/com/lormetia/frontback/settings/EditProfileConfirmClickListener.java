/*
 * Dialog OnClickListener that forwards each click to
 * EditProfileActivity.onEditProfileConfirmClick, so a dialog can call back into the activity.
 */
package com.lormetia.frontback.settings;

import android.content.DialogInterface;

final class EditProfileConfirmClickListener implements DialogInterface.OnClickListener {
  private final EditProfileActivity activity;

  private EditProfileConfirmClickListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
    return new EditProfileConfirmClickListener(activity);
  }

  /**
   * Passes the dialog and the clicked button index i through unchanged; the activity decides what
   * each index means.
   */
  @Override public void onClick(DialogInterface dialogInterface, int i) {
    activity.onEditProfileConfirmClick(dialogInterface, i);
  }
}
