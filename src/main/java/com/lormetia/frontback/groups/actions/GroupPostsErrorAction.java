/*
 * A single shared Rx callback that does nothing with what it receives. It serves where only the
 * act of subscribing matters.
 */
package com.lormetia.frontback.groups.actions;

import rx.functions.Action1;

final class GroupPostsErrorAction implements Action1 {
  private static final GroupPostsErrorAction INSTANCE = new GroupPostsErrorAction();

  private GroupPostsErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object obj) {
    // The fetched result itself is ignored.
  }
}
