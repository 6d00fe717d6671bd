/*
 * Action1 bound to one FeedManager at create time; each emitted item is cast to ResponseBody and
 * handed with that owner to FeedManager.showAddedToWorldFeedToast.
 */
package com.lormetia.frontback.API.interactions;

import okhttp3.ResponseBody;

/**
 * Hands a response body to {@link FeedManager}.
 */
final class ResponseBodyWriter implements rx.functions.Action1 {

  private final FeedManager owner;

  private ResponseBodyWriter(FeedManager owner) {
    this.owner = owner;
  }

  public static rx.functions.Action1 create(FeedManager owner) {
    return new ResponseBodyWriter(owner);
  }

  @Override
  public void call(Object body) {
    FeedManager.showAddedToWorldFeedToast(owner, (ResponseBody) body);
  }
}
