/*
 * Forwards AppBarLayout offset changes to GroupDetailsActivity.onOffsetChanged with the same
 * layout and verticalOffset, so all scroll-dependent logic lives in that activity method. The
 * listener keeps a strong reference to the activity.
 */
package com.lormetia.frontback.groups;

import android.support.design.widget.AppBarLayout;

final class GroupDetailsOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  private final GroupDetailsActivity activity;

  private GroupDetailsOffsetListener(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static AppBarLayout.OnOffsetChangedListener create(GroupDetailsActivity activity) {
    return new GroupDetailsOffsetListener(activity);
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    activity.onOffsetChanged(appBarLayout, verticalOffset);
  }
}
