/*
 * Keeps the browse content view in step with the list. Every scroll callback passes the
 * RecyclerView's current vertical scroll offset to updateTranslation.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.login.views.BrowseContentView;

public class BrowseScrollListener extends RecyclerView.OnScrollListener {

    private BrowseContentView browseContent;

    public BrowseScrollListener(BrowseContentView browseContent) {
        this.browseContent = browseContent;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // This uses the absolute offset from the top, not the per-call dy, so no running sum is
        // kept.
        browseContent.updateTranslation(recyclerView.computeVerticalScrollOffset());
    }
}
