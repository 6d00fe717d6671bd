package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.Membership;

/**
 * Forwards each item from the paginated adapter to ArchivedMembersActivity.requestMembers.
 * Items must be Membership, otherwise the cast throws.
 */
final class CursorLoaderFactory implements PaginatedAdapter.ItemConsumer {
  private final ArchivedMembersActivity activity;

  private CursorLoaderFactory(ArchivedMembersActivity activity) {
    this.activity = activity;
  }

  public static PaginatedAdapter.ItemConsumer create(ArchivedMembersActivity activity) {
    return new CursorLoaderFactory(activity);
  }

  @Override public void accept(Object item) {
    activity.requestMembers((Membership) item);
  }
}
