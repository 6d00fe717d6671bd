/*
 * Stateless singleton RxJava function that turns each emitted CharSequence into a String through
 * toString; a null item throws NullPointerException inside call.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Func1;

final class CharSequenceStringFunc implements Func1 {
  private static final CharSequenceStringFunc INSTANCE = new CharSequenceStringFunc();

  private CharSequenceStringFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object text) {
    return ((CharSequence) text).toString();
  }
}
