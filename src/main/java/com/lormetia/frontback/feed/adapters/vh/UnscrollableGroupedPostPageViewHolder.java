/*
 * A post page holder for grouped posts that hands all binding to its own GroupedPostPresenter
 * instead of a presenter pool. It adds a show-all label whose clicks go to the adapter listener
 * with the bound post; any other click falls through to the parent holder's handling.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.adapters.FeedAdapter;
import com.lormetia.frontback.feed.adapters.vh.presenters.GroupedPostPresenter;

public class UnscrollableGroupedPostPageViewHolder extends PostPageViewHolder {


    private final GroupedPostPresenter groupedPresenter;
    private final FeedAdapter.OnAdapterAttachListener showAllListener;

    @BindView(R.id.tv_show_all) public TextView showAll;


    public UnscrollableGroupedPostPageViewHolder(View view, LinearLayoutManager layoutManager,
                                                 RecyclerView.RecycledViewPool viewPool,
                                                 FeedAdapter.OnAdapterAttachListener listener,
                                                 ShareSettings shareSettings, CurrentUserManager currentUserManager,
                                                 int position) {
        // No presenter pool is passed, because the presenter is created below and kept for the
        // holder's whole life.
        super(view, layoutManager, viewPool, null, listener, shareSettings, position);

        // Butter Knife picks the binding generated for this subclass, which also fills every
        // inherited view field, so showAll is set before its listener is attached.
        ButterKnife.bind(this, itemView);
        this.showAllListener = listener;
        showAll.setOnClickListener(this);

        groupedPresenter = new GroupedPostPresenter(this, currentUserManager);
    }

    @Override
    public void bind(FeedPost feedPost) {
        // Does not call the parent's bind; the presenter's final bind sets up the views and then
        // applies the holder's position as the initial page state.
        groupedPresenter.bind(this, feedPost, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_all:
                showAllListener.onPostClick(getFeedPost());
                break;
            default:
                super.onClick(v);
        }
    }

    public interface ShowAllListener {
        void onPostClick(FeedPost feedPost);
    }
}
