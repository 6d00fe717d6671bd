package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.Observable;
import rx.functions.Func1;

/**
 * Each item must be a LoadingDialog, or the cast throws ClassCastException.
 */
final class MovePostViewFunc implements Func1 {
  private final Observable observable;

  private MovePostViewFunc(Observable observable) {  
    this.observable = observable;
  }

  public static Func1 create(Observable observable) {  
    return new MovePostViewFunc(observable);
  }

  @Override
  public Object call(Object dialog) {
    return MovePostActivity.waitForLoading(observable, (LoadingDialog) dialog);
  }
}
