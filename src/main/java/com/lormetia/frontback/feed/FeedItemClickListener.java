/*
 * View click listener that fixes a FeedActivity and an item id when it is created, then calls
 * FeedActivity.onItemClick with both and the clicked view on each click. Because the id is fixed,
 * each item id needs its own listener.
 */
package com.lormetia.frontback.feed;

import android.view.View;

final class FeedItemClickListener implements View.OnClickListener {
  private final FeedActivity activity;

  private final long itemId;

  private FeedItemClickListener(FeedActivity activity, long itemId) {  
    this.activity = activity;  
    this.itemId = itemId;
  }

  public static View.OnClickListener create(FeedActivity activity, long itemId) {  
    return new FeedItemClickListener(activity, itemId);
  }

  @Override
  public void onClick(View view) {
    FeedActivity.onItemClick(activity, itemId, view);
  }
}
