/*
 * An Rx callback that casts each emitted value to GroupOperationResponse. It passes that value,
 * with the Callback captured at creation, to GroupActions.notifyResult, so the result reaches the
 * listener the subscriber chose.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupActionResultAction implements Action1 {
  private final GroupActions actions;
  private final GroupActions.Callback listener;

  private GroupActionResultAction(GroupActions actions, GroupActions.Callback listener) {
    this.actions = actions;
    this.listener = listener;
  }

  public static Action1 create(GroupActions actions, GroupActions.Callback listener) {
    return new GroupActionResultAction(actions, listener);
  }

  @Override
  public void call(Object obj) {
    actions.notifyResult((GroupOperationResponse) obj, listener);
  }
}
