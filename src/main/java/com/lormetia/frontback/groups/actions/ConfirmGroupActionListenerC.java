/*
 * Turns a dialog button click into GroupActions.onRemoveConfirmed for the group captured at
 * creation. The constructor is private, so create is the only way to build one.
 */
package com.lormetia.frontback.groups.actions;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lormetia.frontback.common.database.entities.Group;

final class ConfirmGroupActionListenerC implements OnClickListener {
  private final GroupActions actions;
  private final Group group;

  private ConfirmGroupActionListenerC(GroupActions actions, Group group) {
    this.actions = actions;
    this.group = group;
  }

  public static OnClickListener create(GroupActions actions, Group group) {
    return new ConfirmGroupActionListenerC(actions, group);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dialog and which pass through unchanged, so the handler sees which button was pressed.
    actions.onRemoveConfirmed(group, dialog, which);
  }
}
