/*
 * An Rx callback that pairs each emitted GroupUpdateResponse with the Membership captured at
 * creation and passes both to MembershipActions.onReinviteResult. This way the handler knows which
 * membership the response answers.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.api.models.GroupUpdateResponse;

import rx.functions.Action1;

final class MembershipResultAction implements Action1 {
  private final MembershipActions presenter;
  private final Membership membership;

  private MembershipResultAction(MembershipActions presenter, Membership membership) {
    this.presenter = presenter;
    this.membership = membership;
  }

  public static Action1 create(MembershipActions presenter, Membership membership) {
    return new MembershipResultAction(presenter, membership);
  }

  @Override
  public void call(Object obj) {
    presenter.onReinviteResult(membership, (GroupUpdateResponse) obj);
  }
}
