/*
 * Adapts one ManageBlockedUsersActivity to RxJava's Action0 through the static create factory, so
 * the activity's stopRefreshing can be used as an operator callback.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action0;

/**
 * Runs ManageBlockedUsersActivity.stopRefreshing when invoked; it takes no arguments.
 */
final class ManageBlockedUsersVoidAction implements Action0 {
  /**
   * Final and set once, so each call reaches the same activity for as long as the action is
   * referenced.
   */
  private final ManageBlockedUsersActivity activity;

  private ManageBlockedUsersVoidAction(ManageBlockedUsersActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(ManageBlockedUsersActivity activity) {
    return new ManageBlockedUsersVoidAction(activity);
  }

  @Override public void call() {
    activity.stopRefreshing();
  }
}
