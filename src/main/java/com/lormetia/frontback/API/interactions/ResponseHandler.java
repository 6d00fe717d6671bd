/*
 * Forwards each ApiResponse, together with the SocialActions instance bound at creation, to the
 * static SocialActions.updateFolloweesCount.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Action1;

final class ResponseHandler implements Action1<ApiResponse> {
  private final SocialActions socialActions;

  private ResponseHandler(SocialActions socialActions) {
    this.socialActions = socialActions;
  }

  /**
   * Each call returns a fresh handler, since each one holds its own SocialActions reference.
   */
  public static Action1<ApiResponse> create(SocialActions socialActions) {
    return new ResponseHandler(socialActions);
  }

  @Override public void call(ApiResponse apiResponse) {
    SocialActions.updateFolloweesCount(socialActions, apiResponse);
  }
}
