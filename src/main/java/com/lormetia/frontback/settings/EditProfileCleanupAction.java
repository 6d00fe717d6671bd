/*
 * Wraps EditProfileActivity.cleanupEditProfile as an RxJava Action0 that takes no value and can be
 * handed to an operator as a callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

final class EditProfileCleanupAction implements Action0 {
  private final EditProfileActivity activity;

  private EditProfileCleanupAction(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(EditProfileActivity activity) {
    return new EditProfileCleanupAction(activity);
  }

  /**
   * Runs the activity's cleanup on every call; repeated calls repeat it.
   */
  @Override public void call() {
    activity.cleanupEditProfile();
  }
}
