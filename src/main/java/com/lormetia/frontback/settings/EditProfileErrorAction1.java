/*
 * Adapts EditProfileActivity.onUpdateFailed to a raw RxJava Action1 so it can be passed as an
 * error callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action1;

final class EditProfileErrorAction1 implements Action1 {
  private final EditProfileActivity activity;

  private EditProfileErrorAction1(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(EditProfileActivity activity) {
    return new EditProfileErrorAction1(activity);
  }

  /**
   * The raw Action1 receives Object, so a non-Throwable argument fails at this cast.
   */
  @Override public void call(Object throwable) {
    activity.onUpdateFailed((Throwable) throwable);
  }
}
