/*
 * Wraps EditProfileActivity.onEditProfileBoolean as an RxJava Action1, so every Boolean the stream
 * emits is passed to the activity.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action1;

final class EditProfileBooleanAction implements Action1<Boolean> {
  private final EditProfileActivity activity;

  private EditProfileBooleanAction(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1<Boolean> create(EditProfileActivity activity) {
    return new EditProfileBooleanAction(activity);
  }

  /**
   * The Boolean is handed over boxed, so a null emission reaches the activity as null.
   */
  @Override public void call(Boolean o) {
    activity.onEditProfileBoolean(o);
  }
}
