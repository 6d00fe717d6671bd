package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

/**
 * Forwards each current-user response, together with the manager bound at creation, to the static
 * UserManager.storeUpdatedUser.
 */
final class OutcomeHandler implements Action1<CurrentUserResponse> {
  private final UserManager userManager;

  private OutcomeHandler(UserManager userManager) {
    this.userManager = userManager;
  }

  public static Action1<CurrentUserResponse> create(UserManager userManager) {
    return new OutcomeHandler(userManager);
  }

  @Override public void call(CurrentUserResponse currentUserResponse) {
    UserManager.storeUpdatedUser(userManager, currentUserResponse);
  }
}
