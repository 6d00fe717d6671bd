/*
 * Adapts EditProfileActivity.mapEditProfileFile to a raw RxJava Func1 that maps each File to
 * whatever the activity returns.
 */
package com.lormetia.frontback.settings;

import java.io.File;

import rx.functions.Func1;

final class EditProfileFileMapper implements Func1 {
  private final EditProfileActivity activity;

  private EditProfileFileMapper(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(EditProfileActivity activity) {
    return new EditProfileFileMapper(activity);
  }

  /**
   * The input is cast to File, so any other type fails with ClassCastException.
   */
  @Override public Object call(Object o) {
    return activity.mapEditProfileFile((File) o);
  }
}
