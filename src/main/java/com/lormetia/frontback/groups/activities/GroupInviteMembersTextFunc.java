/*
 * Func1 bound to a GroupInviteMembersActivity; each incoming LoadingDialog is passed with the
 * activity to GroupInviteMembersActivity.showLoadingOverlay, whose result is returned.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Func1;

final class GroupInviteMembersTextFunc implements Func1 {
  private final GroupInviteMembersActivity activity;

  private GroupInviteMembersTextFunc(GroupInviteMembersActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(GroupInviteMembersActivity activity) {
    return new GroupInviteMembersTextFunc(activity);
  }

  @Override
  public Object call(Object p1) {
    // A value that is not a LoadingDialog throws ClassCastException here.
    return GroupInviteMembersActivity.showLoadingOverlay(activity, (com.lormetia.frontback.common.views.LoadingDialog) p1);
  }
}
