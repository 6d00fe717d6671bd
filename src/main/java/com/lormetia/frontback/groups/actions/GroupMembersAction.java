/*
 * An Rx callback that casts each emitted value to GroupOperationResponse and passes it to
 * showError on the GroupActions instance it was created with.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupMembersAction implements Action1 {
  private final GroupActions actions;

  private GroupMembersAction(GroupActions actions) {
    this.actions = actions;
  }

  public static Action1 create(GroupActions actions) {
    return new GroupMembersAction(actions);
  }

  @Override
  public void call(Object obj) {
    actions.showError((GroupOperationResponse) obj);
  }
}
