/*
 * Animates the collapsing profile header. On each new app bar offset it computes a ratio from 1
 * (expanded) to 0 (collapsed). The ratio toggles the snap scroll flag, the profile avatars, the
 * tab bar's alpha, title, image and elevation. avatarView is also resized and moved from its
 * expanded screen position toward the tab bar image by linear interpolation. Its start position
 * and expandRatio are captured once the tab bar image has a screen position.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.BaseFeedActivity;
import com.lormetia.frontback.navigation.views.TopTabBarView;
import com.lormetia.frontback.profile.views.ProfileView;

/**
 * Listener that moves and resizes the profile avatar towards the top bar image as the app bar collapses.
 */
public class ToolbarCollapseListener implements AppBarLayout.OnOffsetChangedListener {

    private final BaseFeedActivity feed;
    private final int avatarSize;
    private final int targetAvatarSize;
    private final View avatarView;
    private final ProfileView profileView;
    private final int[] avatarLocation = new int[2];
    private final TopTabBarView tabBar;
    private final CollapsingToolbarLayout toolbarLayout;

    private int elevation;
    private int lastOffset = -1;
    private float startX = -1;
    private float startY = -1;
    private float expandRatio = 1;

    public ToolbarCollapseListener(BaseFeedActivity feed, View avatarView, ProfileView profileView,
                                   TopTabBarView tabBar, CollapsingToolbarLayout toolbarLayout) {

        this.feed = feed;
        this.avatarView = avatarView;
        this.profileView = profileView;
        this.tabBar = tabBar;
        this.toolbarLayout = toolbarLayout;

        avatarSize = avatarView.getContext().getResources().getDimensionPixelSize(R.dimen.profile_avatar_size);
        targetAvatarSize = avatarSize;
        elevation = feed.getResources().getDimensionPixelSize(R.dimen.top_bar_elevation);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A repeated offset returns early, so each distinct offset is processed once.
        if (lastOffset == verticalOffset) {
            return;
        }
        lastOffset = verticalOffset;

        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        float offset = (float) Math.abs(verticalOffset) / totalScrollRange;
        // expandRatio makes the avatar finish early. With a scroll range of 300 and the avatar
        // bottom at 150, expandRatio is 0.5: an offset of -75 gives 1 - 0.25 / 0.5 = 0.5, and -150
        // already gives 0.
        float ratio = Math.max(0, 1 - offset / expandRatio);
        // Any offset short of full collapse switches the feed to display mode 1 while the tab bar
        // is hidden.
        if (offset < 1 && !tabBar.isVisible()) {
            feed.setDisplayMode(1);
        }

        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // The snap flag is set while the ratio is above 0.1 and cleared at or below it. The params
        // are written back so the change is applied.
        if (ratio > 0.1f) {
            layoutParams.setScrollFlags(layoutParams.getScrollFlags() | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            layoutParams.setScrollFlags(layoutParams.getScrollFlags() & (~AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP));
        }
        toolbarLayout.setLayoutParams(layoutParams);

        // The profile avatars show only when fully expanded, and the tab bar image and title only
        // when fully collapsed.
        profileView.setAvatarsVisible(ratio == 1);

        tabBar.setAlpha(1 - ratio);
        tabBar.setTitleVisible(ratio == 0);

        tabBar.getImage().setVisibility(ratio == 0 ? View.VISIBLE : View.INVISIBLE);
        tabBar.getImage().getLocationOnScreen(avatarLocation);
        final int topBarX = avatarLocation[0];
        final int topBarY = avatarLocation[1];
        // A zero coordinate means the tab bar image has no screen position yet, so the avatar is
        // not moved on this call.
        if (topBarX == 0 || topBarY == 0) {
            return;
        }

        final int topBarSize = tabBar.getImage().getWidth();
        final int topBarHeight = tabBar.getImage().getHeight();
        // Start position and expandRatio are captured on the first usable call. They are captured
        // again while startX stays non-positive and the avatar has a positive bottom.
        if ((startY <= 0) || (startX <= 0 && avatarView.getBottom() > 0)) {
            avatarView.getLocationOnScreen(avatarLocation);
            startX = avatarLocation[0];
            startY = avatarLocation[1];
            float pos = avatarView.getBottom();
            expandRatio = pos / totalScrollRange;
        }

        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        // Size and position interpolate linearly. With a top bar image of 40 px, an avatar of 120
        // px and a ratio of 0.5, the width becomes 80. Position moves the same way between the
        // start point and the tab bar image.
        float width = topBarSize + (avatarSize - topBarSize) * ratio;
        float height = topBarHeight + (targetAvatarSize - topBarHeight) * ratio;
        params.width = Math.round(width);
        params.height = Math.round(height);
        avatarView.setLayoutParams(params);
        avatarView.setX(topBarX + (startX - topBarX) * ratio);
        avatarView.setY(topBarY + (startY - topBarY) * ratio);
        // The moving avatar is shown only in between the two ends, not when fully expanded or
        // fully collapsed.
        avatarView.setVisibility(ratio > 0 && ratio < 1 ? View.VISIBLE : View.INVISIBLE);

        // The tab bar gets its elevation only when fully collapsed.
        ViewCompat.setElevation(tabBar, ratio == 0 ? elevation : 0);
    }
}
