package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.Group;

final class GroupsAdapterCallback implements PaginatedAdapter.ItemConsumer {
  private final GroupsActivity activity;

  private GroupsAdapterCallback(GroupsActivity activity) {
    this.activity = activity;
  }

  public static PaginatedAdapter.ItemConsumer create(GroupsActivity activity) {
    return new GroupsAdapterCallback(activity);
  }

  @Override
  public void accept(Object arg) {
    // Loads the page after the bound group, which carries the next cursor. Items that are not
    // Groups throw ClassCastException.
    activity.loadMoreGroups((Group) arg);
  }
}
