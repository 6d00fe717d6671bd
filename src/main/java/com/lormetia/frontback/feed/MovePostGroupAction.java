/*
 * Shared stateless action. MovePostActivity.onGroupsLoaded takes no activity, so one instance is
 * enough to cast each value to GroupsListResponse and forward it.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.groups.api.models.GroupsListResponse;

import rx.functions.Action1;

final class MovePostGroupAction implements Action1 {
  private static final MovePostGroupAction INSTANCE = new MovePostGroupAction();

  private MovePostGroupAction() {  }

  public static Action1 get() {
    return INSTANCE;
  }

  @Override
  public void call(Object groups) {
    MovePostActivity.onGroupsLoaded((GroupsListResponse) groups);
  }
}
