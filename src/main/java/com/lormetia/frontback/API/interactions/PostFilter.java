/*
 * Binds an owner, two ids and a flag into a Func1, so each Post passing through is handed with
 * them to FeedManager.fetchPostIfNotCached, whose result becomes the mapped value.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Post;

/**
 * Maps a post through {@link FeedManager} with the captured values.
 */
final class PostFilter implements rx.functions.Func1 {

  private final FeedManager owner;
  private final long firstId;
  private final long secondId;
  /**
   * Boxed, so a null flag is passed on unchanged.
   */
  private final Boolean flag;

  private PostFilter(FeedManager owner, long firstId, long secondId, Boolean flag) {

    this.owner = owner;
    this.firstId = firstId;
    this.secondId = secondId;
    this.flag = flag;
  }

  public static rx.functions.Func1 create(FeedManager owner, long firstId, long secondId, Boolean flag) {
    return new PostFilter(owner, firstId, secondId, flag);
  }

  @Override
  public Object call(Object post) {
    return FeedManager.fetchPostIfNotCached(owner, firstId, secondId, flag, (Post) post);
  }
}
