/*
 * Adapts one ManageBlockedUsersActivity to RxJava's Action1<String> through the static create
 * factory; the constructor is private, so create is the only way to build one.
 */
package com.lormetia.frontback.settings;

import rx.functions.Action1;

/**
 * Forwards each String to ManageBlockedUsersActivity.onQueryChanged.
 */
final class ManageBlockedUsersStringAction implements Action1<String> {
  /**
   * Final and set once, so every String this action receives goes to the same activity for as long
   * as the action is referenced.
   */
  private final ManageBlockedUsersActivity activity;

  private ManageBlockedUsersStringAction(ManageBlockedUsersActivity activity) {
    this.activity = activity;
  }

  public static Action1<String> create(ManageBlockedUsersActivity activity) {
    return new ManageBlockedUsersStringAction(activity);
  }

  @Override public void call(String o) {
    activity.onQueryChanged(o);
  }
}
