/*
 * Wraps EditProfileActivity.showEditProfileString as an RxJava Action1, so every String the stream
 * emits is passed to the activity.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action1;

final class EditProfileStringAction implements Action1<String> {
  private final EditProfileActivity activity;

  private EditProfileStringAction(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1<String> create(EditProfileActivity activity) {
    return new EditProfileStringAction(activity);
  }

  /**
   * The String goes through unchanged, including null.
   */
  @Override public void call(String o) {
    activity.showEditProfileString(o);
  }
}
