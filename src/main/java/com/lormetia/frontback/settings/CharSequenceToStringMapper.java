/*
 * Shared stateless Func1 that turns each CharSequence, such as edited text, into a String.
 */
package com.lormetia.frontback.settings;

import rx.functions.Func1;

final class CharSequenceToStringMapper implements Func1<CharSequence, String> {
  private static final CharSequenceToStringMapper INSTANCE = new CharSequenceToStringMapper();

  private CharSequenceToStringMapper() { }

  public static Func1<CharSequence, String> getInstance() {
    return INSTANCE;
  }

  /**
   * String.valueOf(Object) returns toString(), and null becomes the four-letter text "null" rather
   * than null.
   */
  @Override public String call(CharSequence o) {
    return String.valueOf(o);
  }
}
