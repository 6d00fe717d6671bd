/*
 * Stateless Func1 kept as one shared instance, because access$2600 needs no activity; each input
 * is cast to Boolean and the result is returned.
 */
package com.lormetia.frontback.capture;

import rx.functions.Func1;

final class FinalizeBooleanFunc implements Func1 {
  private static final FinalizeBooleanFunc INSTANCE = new FinalizeBooleanFunc();

  private FinalizeBooleanFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override public Object call(Object o) {
    return FinalizeFrontbackActivity.access$2600((Boolean) o);
  }
}
