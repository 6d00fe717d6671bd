/*
 * Wraps ManageBlockedUsersActivity.onBlockedUsersError as an RxJava Action1 that receives each
 * Throwable the stream delivers.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action1;

final class ManageBlockedUsersErrorAction implements Action1<Throwable> {
  private final ManageBlockedUsersActivity activity;

  private ManageBlockedUsersErrorAction(ManageBlockedUsersActivity activity) {
    this.activity = activity;
  }

  public static Action1<Throwable> create(ManageBlockedUsersActivity activity) {
    return new ManageBlockedUsersErrorAction(activity);
  }

  /**
   * Passes the Throwable unchanged; this action does nothing else with it.
   */
  @Override public void call(Throwable o) {
    activity.onBlockedUsersError(o);
  }
}
