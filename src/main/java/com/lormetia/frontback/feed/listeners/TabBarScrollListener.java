/*
 * Shows or hides a top tab bar from the first visible position and from a mode set by callers.
 * onScrolled reacts only when that position changes. setMode reapplies the rule at once using the
 * last position seen. A null tab bar disables all updates.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.navigation.views.TopTabBarView;

public class TabBarScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Holds -1 until the first scroll. A setMode call before any scroll therefore evaluates
     * position -1, and the guest rule for the first item cannot apply.
     */
    private int lastPosition = -1;

    private TopTabBarView tabBar;
    private CurrentUserManager session;
    private LinearLayoutManager layoutManager;

    private int mode;

    public TabBarScrollListener(TopTabBarView tabBar, CurrentUserManager session, LinearLayoutManager layoutManager) {
        this.tabBar = tabBar;
        this.session = session;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem != lastPosition) {
            lastPosition = firstVisibleItem;
            updateTabBar(firstVisibleItem);
        }
    }

    private void updateTabBar(int position) {
        if (tabBar != null) {
            // A guest on the first item always gets a hidden bar. Otherwise only mode 1 shows the
            // bar, and any other mode, including the default 0, hides it.
            if (session.isGuest() && position == 0) {
                // hide the tabs when the user is not signed in and the first post is shown
                tabBar.hide();
            } else if (mode == 1) {
                tabBar.show();
            } else {
                tabBar.hide();
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateTabBar(lastPosition);
    }
}
