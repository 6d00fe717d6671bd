/*
 * View click listener tied to one FeedActivity that passes that activity and the clicked view to
 * FeedActivity.onFeedClick on every click. Instances come only from create, because the
 * constructor is private.
 */
package com.lormetia.frontback.feed;

import android.view.View;

final class FeedClickListener implements View.OnClickListener {
  private final FeedActivity activity;

  private FeedClickListener(FeedActivity activity) {  
    this.activity = activity;
  }

  public static View.OnClickListener create(FeedActivity activity) {  
    return new FeedClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    FeedActivity.onFeedClick(activity, view);
  }
}
