/*
 * An Rx callback that casts each emitted value to GroupOperationResponse and passes it to
 * showError on the MembershipActions instance captured at creation. A value of another type fails
 * the cast.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupMembersLoadedAction implements Action1 {
  private final MembershipActions presenter;

  private GroupMembersLoadedAction(MembershipActions presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(MembershipActions presenter) {
    return new GroupMembersLoadedAction(presenter);
  }

  @Override
  public void call(Object obj) {
    presenter.showError((GroupOperationResponse) obj);
  }
}
