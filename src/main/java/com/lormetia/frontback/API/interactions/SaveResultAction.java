/*
 * Writes each UsersResponse2 it receives into the UserStore given at creation through
 * saveFollowings, giving an RxJava chain a side-effect step.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.UsersResponse2;
import com.lormetia.frontback.common.database.dao.UserStore;

import rx.functions.Action1;

final class SaveResultAction implements Action1<UsersResponse2> {
  private final UserStore userStore;

  private SaveResultAction(UserStore userStore) {
    this.userStore = userStore;
  }

  public static Action1<UsersResponse2> create(UserStore userStore) {
    return new SaveResultAction(userStore);
  }

  /**
   * Each invocation makes one saveFollowings call on the same bound store.
   */
  @Override public void call(UsersResponse2 followingIds) {
    userStore.saveFollowings(followingIds);
  }
}
