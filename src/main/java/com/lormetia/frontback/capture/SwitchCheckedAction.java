/*
 * Mirrors a Boolean stream onto a SwitchCompat: each emitted value is unboxed into setChecked, so
 * a null emission throws NullPointerException.
 */
package com.lormetia.frontback.capture;

import android.support.v7.widget.SwitchCompat;

import rx.functions.Action1;

final class SwitchCheckedAction implements Action1 {
  private final SwitchCompat toggle;

  private SwitchCheckedAction(SwitchCompat toggle) {
    this.toggle = toggle;
  }

  public static Action1 create(SwitchCompat toggle) {
    return new SwitchCheckedAction(toggle);
  }

  @Override public void call(Object o) {
    toggle.setChecked((Boolean) o);
  }
}
