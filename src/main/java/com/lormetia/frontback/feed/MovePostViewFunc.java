/*
 * RxJava mapping function holding one move-request Observable. It casts each emitted value to
 * LoadingDialog and replaces it with what MovePostActivity.waitForLoading returns for that request
 * and dialog.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.Observable;
import rx.functions.Func1;

final class MovePostViewFunc implements Func1 {
  /**
   * The Observable is only stored and passed on; this class never subscribes to it itself.
   */
  private final Observable moveRequest;

  private MovePostViewFunc(Observable moveRequest) {  
    this.moveRequest = moveRequest;
  }

  public static Func1 create(Observable moveRequest) {  
    return new MovePostViewFunc(moveRequest);
  }

  @Override
  public Object call(Object dialog) {
    return MovePostActivity.waitForLoading(moveRequest, (LoadingDialog) dialog);
  }
}
