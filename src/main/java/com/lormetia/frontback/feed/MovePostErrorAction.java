/*
 * RxJava action tied to one MovePostActivity that casts each received value to Throwable and
 * passes it, with the activity, to MovePostActivity.onMoveError.
 */
package com.lormetia.frontback.feed;

import rx.functions.Action1;

final class MovePostErrorAction implements Action1 {
  private final MovePostActivity activity;

  private MovePostErrorAction(MovePostActivity activity) {  
    this.activity = activity;
  }

  public static Action1 create(MovePostActivity activity) {  
    return new MovePostErrorAction(activity);
  }

  @Override
  public void call(Object error) {
    MovePostActivity.onMoveError(activity, (Throwable) error);
  }
}
