/*
 * Side-effect callback for like results: each LikeResult is handed, with the Post captured at
 * creation, to SocialActions.storeLikeState.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.LikeResult;
import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class PostAction implements Action1<LikeResult> {
  private final Post post;

  private PostAction(Post post) {
    this.post = post;
  }

  /**
   * One instance is needed per Post, since the Post is fixed in a final field.
   */
  public static Action1<LikeResult> create(Post post) {
    return new PostAction(post);
  }

  @Override public void call(LikeResult likeResult) {
    SocialActions.storeLikeState(post, likeResult);
  }
}
