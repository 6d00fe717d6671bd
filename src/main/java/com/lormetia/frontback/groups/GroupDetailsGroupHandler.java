/*
 * GroupActions.Callback that forwards each changed Group unchanged to
 * GroupDetailsActivity.handleGroupChanged. GroupDetailsGroupListener implements the same callback
 * but calls onGroupUpdated, so whichever one is registered decides which activity method handles
 * the change.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.groups.actions.GroupActions;

final class GroupDetailsGroupHandler implements GroupActions.Callback {
  private final GroupDetailsActivity activity;

  private GroupDetailsGroupHandler(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static GroupActions.Callback create(GroupDetailsActivity activity) {
    return new GroupDetailsGroupHandler(activity);
  }

  @Override
  public void onGroupChanged(Group group) {
    activity.handleGroupChanged(group);
  }
}
