/*
 * Wraps EditProfileActivity.saveEditProfile as an RxJava Action0 that takes no value and can be
 * handed to an operator as a callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

final class EditProfileSaveAction implements Action0 {
  private final EditProfileActivity activity;

  private EditProfileSaveAction(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(EditProfileActivity activity) {
    return new EditProfileSaveAction(activity);
  }

  /**
   * Each call runs saveEditProfile again; nothing here prevents the save from running twice.
   */
  @Override public void call() {
    activity.saveEditProfile();
  }
}
