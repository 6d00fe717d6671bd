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
    // Calls the static onGroupSelected with the activity passed explicitly. Items that are not
    // Groups throw ClassCastException.
    GroupsActivity.onGroupSelected(activity, (Group) arg);
  }
}
