package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.UsersResponse2;

import rx.functions.Action1;

/**
 * Passes each users response, with the manager bound at creation, to the static
 * UserManager.saveFollowingIdsState.
 */
final class ResultHandler implements Action1<UsersResponse2> {
  private final UserManager userManager;

  private ResultHandler(UserManager userManager) {
    this.userManager = userManager;
  }

  public static Action1<UsersResponse2> create(UserManager userManager) {
    return new ResultHandler(userManager);
  }

  @Override public void call(UsersResponse2 items) {
    UserManager.saveFollowingIdsState(userManager, items);
  }
}
