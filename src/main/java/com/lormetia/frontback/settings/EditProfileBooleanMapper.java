/*
 * Shared stateless Func1 that applies the static EditProfileActivity.mapEditProfileBoolean to
 * Boolean values.
 */
package com.lormetia.frontback.settings;

import rx.functions.Func1;

final class EditProfileBooleanMapper implements Func1 {
  private static final EditProfileBooleanMapper INSTANCE = new EditProfileBooleanMapper();

  private EditProfileBooleanMapper() { }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  /**
   * Raw Func1, so the input is cast to Boolean here; any other type throws ClassCastException.
   */
  @Override public Object call(Object o) {
    return EditProfileActivity.mapEditProfileBoolean((Boolean) o);
  }
}
