package com.lormetia.frontback.capture;

import rx.functions.Action1;

/**
 * Error callback with no state, so one instance is shared. Each Throwable is passed to
 * Crashlytics.logException.
 */
final class ThrowableLoggingAction implements Action1 {
  private static final ThrowableLoggingAction INSTANCE = new ThrowableLoggingAction();

  private ThrowableLoggingAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object o) {
    com.crashlytics.android.Crashlytics.logException((Throwable) o);
  }
}
