/*
 * Wraps ManageBlockedUsersActivity.onUnblockError as an RxJava Action1, so each Throwable the
 * stream delivers is passed to the activity.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action1;

final class ManageBlockedUsersFailureAction implements Action1<Throwable> {
  private final ManageBlockedUsersActivity activity;

  private ManageBlockedUsersFailureAction(ManageBlockedUsersActivity activity) {
    this.activity = activity;
  }

  public static Action1<Throwable> create(ManageBlockedUsersActivity activity) {
    return new ManageBlockedUsersFailureAction(activity);
  }

  /**
   * Passes the Throwable unchanged; this action does nothing else with it.
   */
  @Override public void call(Throwable o) {
    activity.onUnblockError(o);
  }
}
