package com.lormetia.frontback.settings;

import rx.functions.Action1;

/**
 * Pairs the avatar URL shown before the upload, set at creation, with each error it receives.
 */
final class EditProfileNamedErrorAction implements Action1<Throwable> {
  private final EditProfileActivity activity;

  private final String oldUrl;

  private EditProfileNamedErrorAction(EditProfileActivity activity, String oldUrl) {
    this.activity = activity;
    this.oldUrl = oldUrl;
  }

  public static Action1<Throwable> create(EditProfileActivity activity, String oldUrl) {
    return new EditProfileNamedErrorAction(activity, oldUrl);
  }

  @Override public void call(Throwable o) {
    // The same URL goes with every Throwable.
    activity.showEditProfileNamedError(oldUrl, o);
  }
}
