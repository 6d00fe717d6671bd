/*
 * Outcome of loading posts: either a list of posts with feed metadata, or an error message with an
 * optional throwable.
 */
package com.lormetia.frontback.API;

import android.text.TextUtils;

import com.lormetia.frontback.common.database.entities.Post;

import java.util.ArrayList;
import java.util.List;

public class PostsResult {

  private List<Post> posts;
  private String error;
  private FeedMeta meta = new FeedMeta();
  private Throwable throwable;

  /**
   * The single-post form keeps the default FeedMeta and has no error.
   */
  public PostsResult(Post post) {
    posts = new ArrayList<>();
    posts.add(post);
  }

  public PostsResult(List<Post> posts, FeedMeta meta, String error) {
    this.posts = posts;
    // Replaces the default, so a null meta passed here makes getMeta return null.
    this.meta = meta;
    this.error = error;
  }

  public PostsResult(Throwable throwable, String error) {
    // Passes null posts and meta, so for an error result getMeta returns null and hasPosts is
    // false.
    this(null, null, error);
    this.throwable = throwable;
  }

  public FeedMeta getMeta() {
    return meta;
  }

  public List<Post> getPosts() {
    return posts;
  }

  public boolean hasError() {
    // TextUtils.isEmpty treats an empty string like null, so "" counts as no error.
    return !TextUtils.isEmpty(error);
  }

  public String getError() {
    return error;
  }

  public boolean hasPosts() {
    return posts != null && !posts.isEmpty();
  }

  public Throwable getThrowable() {
    return throwable;
  }


}
