/*
 * Wraps ChangeUsernameActivity.bindAvailabilityResult as an Action1, so an availability stream can
 * deliver each result to that activity. It holds the activity and passes every result through
 * unchanged.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.AvailabilityResult;

import rx.functions.Action1;

/**
 * Callback on username availability.
 */
final class UsernameResultAction implements Action1<AvailabilityResult> {
  private final ChangeUsernameActivity activity;

  private UsernameResultAction(ChangeUsernameActivity activity) {
    this.activity = activity;
  }

  public static Action1<AvailabilityResult> create(ChangeUsernameActivity activity) {
    return new UsernameResultAction(activity);
  }

  @Override
  public void call(AvailabilityResult usernameChecked) {
    ChangeUsernameActivity.bindAvailabilityResult(activity, usernameChecked);
  }
}
