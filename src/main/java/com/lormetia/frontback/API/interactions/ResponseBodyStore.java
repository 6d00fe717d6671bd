/*
 * Action1 bound to one FeedManager at create time; each emitted item is cast to ResponseBody and
 * handed with that owner to FeedManager.showRemovedFromWorldFeedToast.
 */
package com.lormetia.frontback.API.interactions;

import okhttp3.ResponseBody;

/**
 * Hands a response body to {@link FeedManager}.
 */
final class ResponseBodyStore implements rx.functions.Action1 {

  private final FeedManager owner;

  private ResponseBodyStore(FeedManager owner) {
    this.owner = owner;
  }

  public static rx.functions.Action1 create(FeedManager owner) {
    return new ResponseBodyStore(owner);
  }

  @Override
  public void call(Object body) {
    FeedManager.showRemovedFromWorldFeedToast(owner, (ResponseBody) body);
  }
}
