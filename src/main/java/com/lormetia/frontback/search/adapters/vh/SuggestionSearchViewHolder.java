/*
 * Grid tile for one post inside a feed suggestion row. It shows the post's thumbnail, lets its
 * width be switched between a half and a quarter of its parent, and reports taps with the post and
 * the tile's position.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.views.PercentFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class SuggestionSearchViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_photo) SimpleDraweeView photo;
    @BindView(R.id.pfl_root) PercentFrameLayout percentFrameLayout;

    private OnPostClickListener listener;

    /**
     * Kept so that a tap can hand the bound post to the listener; it stays null until the first
     * bind.
     */
    private FeedPost post;

    public SuggestionSearchViewHolder(View view, OnPostClickListener listener) {
        super(view);
        this.listener = listener;
        ButterKnife.bind(this, view);
        view.setOnClickListener(this);
    }

    @Override
    public void bindItem(Object item) {
        bindPost((FeedPost) item);
    }

    public void bindPost(FeedPost post) {
        this.post = post;

        // Needs a FeedPost whose getPost() is not null, because the thumbnail url is read from it.
        ImageRequest.fromUri(post.getPost().getThumb_url())
                .placeholder(R.drawable.ic_post_placeholder_grid)
                .into(photo);
    }

    public void setHalfWidth(boolean halfWidth) {
        // The width is a share of the parent's width: 0.5 when halfWidth is set, otherwise 0.25.
        percentFrameLayout.setWidthPercentage(halfWidth ? .5f : .25f);
    }

    @Override
    public void onClick(View v) {
        listener.onPostClick(post, getAdapterPosition());
    }

    public interface OnPostClickListener {
        void onPostClick(FeedPost post, int position);
    }
}
