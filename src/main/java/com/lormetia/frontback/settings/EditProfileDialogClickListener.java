/*
 * Dialog OnClickListener that forwards each click to EditProfileActivity.onEditProfileDialogClick,
 * so a dialog can call back into the activity.
 */
package com.lormetia.frontback.settings;

import android.content.DialogInterface;

final class EditProfileDialogClickListener implements DialogInterface.OnClickListener {
  private final EditProfileActivity activity;

  private EditProfileDialogClickListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
    return new EditProfileDialogClickListener(activity);
  }

  /**
   * Passes the dialog and the clicked button or item index i through unchanged; the activity does
   * all the handling.
   */
  @Override public void onClick(DialogInterface dialogInterface, int i) {
    activity.onEditProfileDialogClick(dialogInterface, i);
  }
}
