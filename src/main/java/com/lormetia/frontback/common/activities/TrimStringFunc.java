/*
 * Stateless singleton RxJava Func1 that trims each String, so "  ab " becomes "ab".
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class TrimStringFunc implements Func1 {
  private static final TrimStringFunc INSTANCE = new TrimStringFunc();

  private TrimStringFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object string) {
    return ((String) string).trim();
  }
}
