/*
 * Stateless singleton RxJava function that strips leading and trailing characters up to U+0020
 * from each emitted String.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Func1;

final class TrimmedStringFunc implements Func1 {
  private static final TrimmedStringFunc INSTANCE = new TrimmedStringFunc();

  private TrimmedStringFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object text) {
    return ((String) text).trim();
  }
}
