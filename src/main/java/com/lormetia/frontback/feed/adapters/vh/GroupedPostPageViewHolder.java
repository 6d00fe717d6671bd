package com.lormetia.frontback.feed.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.feed.views.PagerIndicatorView;

/**
 * Page of a grouped post that is shown with its feed filter. FeedAdapter binds it with bind(post,
 * filter) instead of the plain bind, and releases it when its cursor is released or the holder is
 * recycled. Its views come from GroupedPostPageViewHolder_ViewBinding.
 */
public class GroupedPostPageViewHolder extends SubscriptionViewHolder<FeedPost> {

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.indicator) PagerIndicatorView indicator;
    @BindDimen(R.dimen.top_bar_height) int topBarHeight;
    @BindDimen(R.dimen.item_default_padding) int padding;

    private final GroupedPostListener listener;
    private FeedPost feedPost;
    private FeedParam feedParam;

    public GroupedPostPageViewHolder(View itemView, GroupedPostListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindItem(FeedPost item) {
        bind(item, feedParam);
    }

    public void bind(FeedPost feedPost, FeedParam feedParam) {
        this.feedPost = feedPost;
        this.feedParam = feedParam;
        // The list starts below the top bar.
        recyclerView.setPadding(padding, topBarHeight + padding, padding, padding);
        indicator.setCurrentPage(0);
    }

    /**
     * Drops the bound post and filter; the holder can be bound again afterwards.
     */
    public void release() {
        feedPost = null;
        feedParam = null;
    }

    public FeedPost getFeedPost() {
        return feedPost;
    }

    public interface GroupedPostListener extends GroupedPostFirstPageViewHolder.FolderUserListener {
    }
}
