/*
 * Callback for raw okhttp ResponseBody values that forwards each one, with the startValue and
 * likePost values captured at creation, to the static SocialActions.storeBlockState.
 */
package com.lormetia.frontback.API.interactions;

import okhttp3.ResponseBody;

import rx.functions.Action1;

final class ResponseBodyAction implements Action1<ResponseBody> {
  private final long startValue;
  private final boolean likePost;

  private ResponseBodyAction(long startValue, boolean likePost) {
    this.startValue = startValue;
    this.likePost = likePost;
  }

  public static Action1<ResponseBody> create(long startValue, boolean likePost) {
    return new ResponseBodyAction(startValue, likePost);
  }

  @Override public void call(ResponseBody responseBody) {
    // Unlike ResponseBodyHandler, no SocialActions instance is bound here; only the two captured
    // values reach the call.
    SocialActions.storeBlockState(startValue, likePost, responseBody);
  }
}
