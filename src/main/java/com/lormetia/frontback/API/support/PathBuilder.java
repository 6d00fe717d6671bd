/*
 * Builds the encoded path prefixes that post-family service methods take, chosen by group id.
 */
package com.lormetia.frontback.API.support;

import android.annotation.SuppressLint;

import com.lormetia.frontback.common.database.entities.Post;

public class PathBuilder {
  public static String groupPathForPost(Post post) {
    return groupPath(post.getGroup_id());
  }

  @SuppressLint("DefaultLocale") public static String groupPath(long groupId) {
    // -1 stands for the combined feed, 0 for private posts
    if (groupId == -1L) {
      return "";
    }

    if (groupId == 0L) {
      return "/private";
    }

    // Any other id, e.g. 7, gives "/groups/7"; SuppressLint silences the lint warning about
    // formatting without an explicit Locale.
    return String.format("/groups/%d", groupId);
  }

  public static String reactionsPath(long groupId, long postId) {
    // For group 0 and post 42 this yields "/private/posts/42/reactions".
    return groupPath(groupId) + "/posts/" + postId + "/reactions";
  }
}
