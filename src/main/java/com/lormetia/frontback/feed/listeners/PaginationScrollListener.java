/*
 * On each scroll state change, hides the new-posts loader. When the first visible item is position
 * 0, it also calls setShown(false) on the loader. onScrolled adds nothing beyond the base class.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.feed.actions.NewFrontbacksPresenter;

/**
 * A scroll listener that calls the loader on scroll state changed
 */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final NewFrontbacksPresenter loader;

    public PaginationScrollListener(NewFrontbacksPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        loader.hide();
        if (isAtTop(recyclerView)) {
            loader.setShown(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    private boolean isAtTop(RecyclerView recyclerView) {
        // This assumes a LinearLayoutManager; any other layout manager throws ClassCastException
        // here.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
    }
}
