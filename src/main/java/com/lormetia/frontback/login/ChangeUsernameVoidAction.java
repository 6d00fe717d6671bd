/*
 * Passes each emitted item, with the held activity, to onChangeUsernameEvent.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class ChangeUsernameVoidAction implements Action1 {
  private final ChangeUsernameActivity activity;

  private ChangeUsernameVoidAction(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  /**
   * Void has no instances, so only a null item survives this cast; anything else throws
   * ClassCastException.
   */
  @Override public void call(Object p1) {
    ChangeUsernameActivity.onChangeUsernameEvent(activity, (Void) p1);
  }

  public static Action1 create(ChangeUsernameActivity activity) {
    return new ChangeUsernameVoidAction(activity);
  }
}
