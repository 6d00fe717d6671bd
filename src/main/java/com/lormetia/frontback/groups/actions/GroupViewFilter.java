/*
 * An Rx Func1 that maps each emitted LoadingDialog to whatever GroupActions.acceptInvitationOf
 * returns for that dialog and the group captured at creation. This lets a chain continue from the
 * dialog into that call.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Func1;

final class GroupViewFilter implements Func1 {
  private final GroupActions actions;
  private final Group group;

  private GroupViewFilter(GroupActions actions, Group group) {
    this.actions = actions;
    this.group = group;
  }

  public static Func1 create(GroupActions actions, Group group) {
    return new GroupViewFilter(actions, group);
  }

  @Override
  public Object call(Object obj) {
    return actions.acceptInvitationOf(group, (LoadingDialog) obj);
  }
}
