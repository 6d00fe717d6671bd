/*
 * A shared, stateless Rx callback that casts each emitted value to ExternalMembershipResponse and
 * passes it to the static MembershipActions.showExternalError.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.models.ExternalMembershipResponse;

import rx.functions.Action1;

final class MembershipErrorAction implements Action1 {
  private static final MembershipErrorAction INSTANCE = new MembershipErrorAction();

  private MembershipErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object obj) {
    MembershipActions.showExternalError((ExternalMembershipResponse) obj);
  }
}
