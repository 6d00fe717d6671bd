/*
 * An RxJava Action0 that, when called, runs updateUserDetails on the EditProfileActivity passed to
 * create, holding that activity reference for as long as the action lives.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

final class EditProfileCallAction0 implements Action0 {
  private final EditProfileActivity activity;

  private EditProfileCallAction0(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(EditProfileActivity activity) {
    return new EditProfileCallAction0(activity);
  }

  @Override public void call() {
    activity.updateUserDetails();
  }
}
