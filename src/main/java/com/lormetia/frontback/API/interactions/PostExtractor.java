/*
 * Shares one stateless Func1 that casts each item to GroupPostResponse and returns whatever
 * FeedManager.toSinglePostResult gives for it; any other item type throws ClassCastException.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.GroupPostResponse;

/**
 * Maps a post response through {@link FeedManager}.
 */
final class PostExtractor implements rx.functions.Func1 {

  private static final PostExtractor instance = new PostExtractor();

  private PostExtractor() {
  }

  public static rx.functions.Func1 getInstance() {
    return instance;
  }

  @Override
  public Object call(Object response) {
    return FeedManager.toSinglePostResult((GroupPostResponse) response);
  }

}
