/*
 * View click listener tied to one FeedActivity that passes that activity and the clicked view to
 * FeedActivity.onViewClick on every click. Instances come only from create.
 */
package com.lormetia.frontback.feed;

import android.view.View;

final class FeedViewClickListener implements View.OnClickListener {
  private final FeedActivity activity;

  private FeedViewClickListener(FeedActivity activity) {  
    this.activity = activity;
  }

  public static View.OnClickListener create(FeedActivity activity) {  
    return new FeedViewClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    FeedActivity.onViewClick(activity, view);
  }
}
