/*
 * GroupActions.Callback that passes each changed Group unchanged to
 * GroupDetailsActivity.onGroupUpdated. It differs from GroupDetailsGroupHandler only in the
 * activity method it calls, so the two can be swapped by mistake.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.groups.actions.GroupActions;

final class GroupDetailsGroupListener implements GroupActions.Callback {
  private final GroupDetailsActivity activity;

  private GroupDetailsGroupListener(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static GroupActions.Callback create(GroupDetailsActivity activity) {
    return new GroupDetailsGroupListener(activity);
  }

  @Override
  public void onGroupChanged(Group group) {
    activity.onGroupUpdated(group);
  }
}
