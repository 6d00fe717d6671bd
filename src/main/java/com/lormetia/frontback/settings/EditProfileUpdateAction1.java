/*
 * Raw RxJava Action1 forwarding each value, cast to CurrentUserResponse, to
 * EditProfileActivity.onDetailsUpdated; because the type is raw, a wrong value type fails only at
 * the cast inside call.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class EditProfileUpdateAction1 implements Action1 {
  private final EditProfileActivity activity;

  private EditProfileUpdateAction1(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(EditProfileActivity activity) {
    return new EditProfileUpdateAction1(activity);
  }

  @Override public void call(Object response) {
    activity.onDetailsUpdated((CurrentUserResponse) response);
  }
}
