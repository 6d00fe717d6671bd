/*
 * Adapts UserManager.toUserResult into an RxJava Func1, so a stream of CompactUser items can be
 * mapped to UserResult values.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.UserResult;
import com.lormetia.frontback.common.database.entities.CompactUser;

import rx.functions.Func1;

final class CompactUserMapper implements Func1<CompactUser, UserResult> {
  /**
   * No state is held, so one eagerly built instance serves every caller.
   */
  private static final CompactUserMapper INSTANCE = new CompactUserMapper();

  private CompactUserMapper() {
  }

  public static Func1<CompactUser, UserResult> getInstance() {
    return INSTANCE;
  }

  @Override public UserResult call(CompactUser compactUser) {
    return UserManager.toUserResult(compactUser);
  }
}
