/*
 * Stores each CompactUser it receives by calling putUser on the UserStore bound at creation,
 * giving an RxJava chain a side-effect step.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.CompactUser;

import rx.functions.Action1;

final class SaveUserAction2 implements Action1<CompactUser> {
  private final UserStore userStore;

  private SaveUserAction2(UserStore userStore) {
    this.userStore = userStore;
  }

  /**
   * Every call creates a new action, and several actions may share one store.
   */
  public static Action1<CompactUser> create(UserStore userStore) {
    return new SaveUserAction2(userStore);
  }

  @Override public void call(CompactUser item) {
    userStore.putUser(item);
  }
}
