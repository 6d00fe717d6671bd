/*
 * Forwards each ApiResponse to the static SocialActions.storeFollowState with the SocialActions
 * instance, startValue and like flag captured when the handler was created.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Action1;

final class TimedResponseHandler implements Action1<ApiResponse> {
  private final SocialActions socialActions;
  private final long startValue;
  private final boolean like;

  private TimedResponseHandler(SocialActions socialActions, long startValue, boolean like) {
    this.socialActions = socialActions;
    this.startValue = startValue;
    this.like = like;
  }

  /**
   * Takes startValue before like, the order storeFollowState uses, which is the reverse of
   * TimedResponseAction.create.
   */
  public static Action1<ApiResponse> create(SocialActions socialActions, long startValue, boolean like) {
    return new TimedResponseHandler(socialActions, startValue, like);
  }

  @Override public void call(ApiResponse apiResponse) {
    SocialActions.storeFollowState(socialActions, startValue, like, apiResponse);
  }
}
