/*
 * RxJava Action1 that pairs one CompactUser and that user's list position, both fixed at creation,
 * with each okhttp ResponseBody and hands all three to
 * ManageBlockedUsersActivity.onUnblockResponse.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.common.database.entities.CompactUser;

import okhttp3.ResponseBody;

import rx.functions.Action1;

final class ManageBlockedUsersResponseAction implements Action1<ResponseBody> {
  private final ManageBlockedUsersActivity activity;

  private final CompactUser user;

  /**
   * Fixed at create time, so the activity receives the position the user held when the request was
   * built, not the user's current one.
   */
  private final int position;

  private ManageBlockedUsersResponseAction(ManageBlockedUsersActivity activity, CompactUser user, int position) {
    this.activity = activity;
    this.user = user;
    this.position = position;
  }

  public static Action1<ResponseBody> create(ManageBlockedUsersActivity activity, CompactUser user, int position) {
    return new ManageBlockedUsersResponseAction(activity, user, position);
  }

  /**
   * The body is passed on as it is; this action neither reads it nor closes it.
   */
  @Override public void call(ResponseBody o) {
    activity.onUnblockResponse(user, position, o);
  }
}
