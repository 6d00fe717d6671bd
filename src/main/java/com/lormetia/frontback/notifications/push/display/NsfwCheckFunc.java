/*
 * Stateless singleton map step that passes a post through unchanged, or throws for an NSFW post so
 * the Rx chain errors and PostHandler shows the notification without an image.
 */
package com.lormetia.frontback.notifications.push.display;

import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Func1;

final class NsfwCheckFunc implements Func1<Post, Post> {
    private static final NsfwCheckFunc INSTANCE = new NsfwCheckFunc();

    private NsfwCheckFunc() {}

  public static NsfwCheckFunc create() {
    return INSTANCE;
  }

  @Override
  public Post call(Post post) {
    if (post.isNsfw()) {
      throw new RuntimeException("Post is NSFW, don't display it");
    }
    return post;
  }
}
