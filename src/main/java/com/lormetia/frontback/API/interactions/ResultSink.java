/*
 * Shared stateless callback that passes each UsersResponse2 to the static
 * UserManager.onFollowingIdsSaved; no manager is bound, so one instance serves every caller.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.UsersResponse2;

import rx.functions.Action1;

final class ResultSink implements Action1<UsersResponse2> {
  private static final ResultSink INSTANCE = new ResultSink();

  private ResultSink() {
  }

  public static Action1<UsersResponse2> getInstance() {
    return INSTANCE;
  }

  @Override public void call(UsersResponse2 followingIds) {
    UserManager.onFollowingIdsSaved(followingIds);
  }
}
