/*
 * Passes each emitted GroupMembershipResponse, with the held activity, to
 * onGroupMembershipResponse.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.GroupMembershipResponse;

import rx.functions.Action1;

final class CreateAccountResultAction implements Action1 {
  private final CreateAccountActivity activity;

  private CreateAccountResultAction(CreateAccountActivity activity) {
    this.activity = activity;
  }

  /**
   * Other item types throw ClassCastException; a null item reaches the handler as null.
   */
  @Override public void call(Object p1) {
    CreateAccountActivity.onGroupMembershipResponse(activity, (GroupMembershipResponse) p1);
  }

  public static Action1 create(CreateAccountActivity activity) {
    return new CreateAccountResultAction(activity);
  }
}
