/*
 * Wraps EditProfileActivity.loadEditProfile as an RxJava Action0 that takes no value and can be
 * handed to an operator as a callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

final class EditProfileLoadAction implements Action0 {
  private final EditProfileActivity activity;

  private EditProfileLoadAction(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(EditProfileActivity activity) {
    return new EditProfileLoadAction(activity);
  }

  /**
   * Each call runs loadEditProfile on the same activity.
   */
  @Override public void call() {
    activity.loadEditProfile();
  }
}
