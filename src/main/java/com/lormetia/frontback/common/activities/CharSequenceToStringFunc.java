/*
 * Stateless singleton RxJava Func1 that turns each CharSequence into a String via toString; other
 * types throw ClassCastException.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class CharSequenceToStringFunc implements Func1 {
  private static final CharSequenceToStringFunc INSTANCE = new CharSequenceToStringFunc();

  private CharSequenceToStringFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object charSequence) {
    return ((CharSequence) charSequence).toString();
  }
}
