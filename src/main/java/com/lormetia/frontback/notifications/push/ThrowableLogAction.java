package com.lormetia.frontback.notifications.push;

import rx.functions.Action1;

/**
 * Stateless singleton error callback; every error is logged as the service's token update logs it.
 */
final class ThrowableLogAction implements Action1<Throwable> {
  private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

  private ThrowableLogAction() {}

  public static ThrowableLogAction getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Throwable throwable) {
    timber.log.Timber.e(throwable, "Exception while sending token to backend");
  }
}
