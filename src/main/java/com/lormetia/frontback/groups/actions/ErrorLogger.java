/*
 * A shared, stateless Rx callback that casts each received value to Throwable and passes it to
 * GroupActions.ignoreError.
 */
package com.lormetia.frontback.groups.actions;

import rx.functions.Action1;

final class ErrorLogger implements Action1 {
  private static final ErrorLogger INSTANCE = new ErrorLogger();

  private ErrorLogger() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object obj) {
    GroupActions.ignoreError((Throwable) obj);
  }
}
