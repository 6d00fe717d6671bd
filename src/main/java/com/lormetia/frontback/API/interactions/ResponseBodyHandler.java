/*
 * Callback for raw ResponseBody values: each body is passed to the static
 * SocialActions.notifyBlockChanged along with the SocialActions instance, like flag and startValue
 * bound when the handler was created.
 */
package com.lormetia.frontback.API.interactions;

import okhttp3.ResponseBody;

import rx.functions.Action1;

final class ResponseBodyHandler implements Action1<ResponseBody> {
  private final SocialActions socialActions;
  private final boolean like;
  private final long startValue;

  private ResponseBodyHandler(SocialActions socialActions, boolean like, long startValue) {
    this.socialActions = socialActions;
    this.like = like;
    this.startValue = startValue;
  }

  public static Action1<ResponseBody> create(SocialActions socialActions, boolean like, long startValue) {
    return new ResponseBodyHandler(socialActions, like, startValue);
  }

  /**
   * The bound instance is passed as the first argument because the target method is static.
   */
  @Override public void call(ResponseBody responseBody) {
    SocialActions.notifyBlockChanged(socialActions, like, startValue, responseBody);
  }
}
