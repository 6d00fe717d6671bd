/*
 * Dialog click listener tied to a FeedActivity and one Post. Each click passes the activity, the
 * post, the dialog and the which value the dialog reports to FeedActivity.onPostDialogClick, and
 * that method decides what which means.
 */
package com.lormetia.frontback.feed;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.Post;

final class FeedPostClickListener implements DialogInterface.OnClickListener {
  private final FeedActivity activity;

  private final Post post;

  private FeedPostClickListener(FeedActivity activity, Post post) {  
    this.activity = activity;  
    this.post = post;
  }

  public static DialogInterface.OnClickListener create(FeedActivity activity, Post post) {  
    return new FeedPostClickListener(activity, post);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    FeedActivity.onPostDialogClick(activity, post, dialog, which);
  }
}
