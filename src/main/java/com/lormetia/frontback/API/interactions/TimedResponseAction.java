/*
 * Forwards each ApiResponse to the static SocialActions.notifyFollowChanged along with three
 * values bound at creation: the SocialActions instance, the like flag and startValue.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Action1;

final class TimedResponseAction implements Action1<ApiResponse> {
  private final SocialActions socialActions;
  private final boolean like;
  private final long startValue;

  private TimedResponseAction(SocialActions socialActions, boolean like, long startValue) {
    this.socialActions = socialActions;
    this.like = like;
    this.startValue = startValue;
  }

  /**
   * Parameters run like, then startValue, matching notifyFollowChanged;
   * TimedResponseHandler.create takes them in the opposite order, so check which factory is being
   * called.
   */
  public static Action1<ApiResponse> create(SocialActions socialActions, boolean like, long startValue) {
    return new TimedResponseAction(socialActions, like, startValue);
  }

  @Override public void call(ApiResponse apiResponse) {
    SocialActions.notifyFollowChanged(socialActions, like, startValue, apiResponse);
  }
}
