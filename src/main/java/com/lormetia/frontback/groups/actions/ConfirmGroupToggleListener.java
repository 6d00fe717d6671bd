/*
 * Turns a dialog button click into GroupActions.onKeepPicturesAnswered, carrying the group and the
 * enabled flag fixed at creation. The constructor is private, so create is the only way to build
 * one.
 */
package com.lormetia.frontback.groups.actions;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lormetia.frontback.common.database.entities.Group;

final class ConfirmGroupToggleListener implements OnClickListener {
  private final GroupActions actions;
  private final Group group;
  /**
   * Fixed when the dialog is built, not read again at click time.
   */
  private final boolean enabled;

  private ConfirmGroupToggleListener(GroupActions actions, Group group, boolean enabled) {
    this.actions = actions;
    this.group = group;
    this.enabled = enabled;
  }

  public static OnClickListener create(GroupActions actions, Group group, boolean enabled) {
    return new ConfirmGroupToggleListener(actions, group, enabled);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    actions.onKeepPicturesAnswered(group, enabled, dialog, which);
  }
}
