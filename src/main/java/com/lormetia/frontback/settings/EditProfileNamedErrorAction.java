package com.lormetia.frontback.settings;

import rx.functions.Action1;

/**
 * Pairs a fixed message, set at creation, with each error it receives.
 */
final class EditProfileNamedErrorAction implements Action1<Throwable> {
  private final EditProfileActivity activity;

  private final String message;

  private EditProfileNamedErrorAction(EditProfileActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  public static Action1<Throwable> create(EditProfileActivity activity, String message) {
    return new EditProfileNamedErrorAction(activity, message);
  }

  @Override public void call(Throwable o) {
    // The same message goes with every Throwable.
    activity.showEditProfileNamedError(message, o);
  }
}
