package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

/**
 * Scroll listener that updates the visibility of a menu item depending on whether the feed is at the top.
 */
public class MenuVisibilityScrollListener extends RecyclerView.OnScrollListener {

    private MenuItem menuItem;

    public MenuVisibilityScrollListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is false only when the list cannot move further up.
        final boolean isTop = !recyclerView.canScrollVertically(-1);
        // Without an assigned menu item, nothing happens.
        if (menuItem == null) {
            return;
        }
        menuItem.setVisible(!isTop);
    }
}
