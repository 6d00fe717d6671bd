/*
 * A Callback that answers each onGroupChanged notification by calling showCloneSuccess with the
 * changed group on the GroupActions instance it was created with.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.groups.actions.GroupActions.Callback;

final class GroupChangedListener implements Callback {
  private final GroupActions actions;

  private GroupChangedListener(GroupActions actions) {
    this.actions = actions;
  }

  public static Callback create(GroupActions actions) {
    return new GroupChangedListener(actions);
  }

  @Override
  public void onGroupChanged(Group group) {
    actions.showCloneSuccess(group);
  }
}
