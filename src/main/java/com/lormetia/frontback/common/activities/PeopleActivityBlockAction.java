/*
 * RxJava Action1 that passes each ApiResponse to PeopleActivity.onBlocked along with the id array
 * captured in forActivityIds; the array is kept by reference, so later changes to it are seen.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Action1;

final class PeopleActivityBlockAction implements Action1 {
  private final PeopleActivity activity;
  private final long[] ids;

  private PeopleActivityBlockAction(PeopleActivity activity, long[] ids) {
    this.activity = activity;
    this.ids = ids;
  }

  public static Action1 forActivityIds(PeopleActivity activity, long[] ids) {
    return new PeopleActivityBlockAction(activity, ids);
  }

  @Override
  public void call(Object response) {
    activity.onBlocked(ids, (ApiResponse) response);
  }
}
