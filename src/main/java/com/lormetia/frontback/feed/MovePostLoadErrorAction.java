/*
 * Shared stateless action that casts each received value to Throwable and passes it to
 * MovePostActivity.onGroupsLoadError, which takes no activity.
 */
package com.lormetia.frontback.feed;

import rx.functions.Action1;

final class MovePostLoadErrorAction implements Action1 {
  private static final MovePostLoadErrorAction INSTANCE = new MovePostLoadErrorAction();

  private MovePostLoadErrorAction() {  }

  public static Action1 get() {
    return INSTANCE;
  }

  @Override
  public void call(Object error) {
    MovePostActivity.onGroupsLoadError((Throwable) error);
  }
}
