/*
 * Raw RxJava Action1 that casts each received value to CurrentUserResponse and passes it to
 * EditProfileActivity.onProfileSaved; a value of another type raises ClassCastException before the
 * activity is called.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class EditProfileLoadAction1 implements Action1 {
  private final EditProfileActivity activity;

  private EditProfileLoadAction1(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(EditProfileActivity activity) {
    return new EditProfileLoadAction1(activity);
  }

  @Override public void call(Object response) {
    activity.onProfileSaved((CurrentUserResponse) response);
  }
}
