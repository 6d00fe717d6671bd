/*
 * Click handler that opens the feed of the user who wrote a post. It keeps the header view and the
 * post given to create, so the post is fixed when the listener is made.
 */
package com.lormetia.frontback.reactions.views;

import android.view.View;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.feed.FeedActivity;

final class ReactionAvatarClickListener implements View.OnClickListener {
  private final ReactionHeaderView view;

  private final Post post;

  private ReactionAvatarClickListener(ReactionHeaderView view, Post post) {
    this.view = view;
    this.post = post;
  }

  @Override public void onClick(View v) {
      // The header's avatar supplies the context used to start the feed screen.
      FeedActivity.startUserFeed(view.avatar.getContext(), post.getUser_id(), post.getUsername());
  }

  public static View.OnClickListener create(ReactionHeaderView view, Post post) {
    return new ReactionAvatarClickListener(view, post);
  }
}
