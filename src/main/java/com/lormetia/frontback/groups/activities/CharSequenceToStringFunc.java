/*
 * Stateless Func1 shared as one INSTANCE that turns each CharSequence into a String.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Func1;

final class CharSequenceToStringFunc implements Func1 {
  private static final CharSequenceToStringFunc INSTANCE = new CharSequenceToStringFunc();

  private CharSequenceToStringFunc() { }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override
  public Object call(Object p1) {
    // A null input throws NullPointerException and a non-CharSequence input throws
    // ClassCastException.
    return ((java.lang.CharSequence) p1).toString();
  }
}
