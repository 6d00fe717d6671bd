/*
 * A Hashtag with read-only extras: whether it is featured, whether it is a group, and its post
 * count.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.Hashtag;

public class HashtagDetails extends Hashtag {

  boolean featured;
  boolean group;
  long posts_count;

  public boolean isFeatured() {
    return featured;
  }

  public boolean isGroup() {
    return group;
  }

  public long getPostsCount() {
    return posts_count;
  }
}
