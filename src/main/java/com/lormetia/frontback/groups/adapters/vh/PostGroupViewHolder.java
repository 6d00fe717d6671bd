/*
 * Grid cell for one post of a group. bindPost takes the Post out of a FeedPost and loads its
 * thumbnail, and a tap on the cell reports that post to the PostClickListener.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostGroupViewHolder extends SubscriptionViewHolder implements View.OnClickListener {
    @BindView(R.id.iv_photo) SimpleDraweeView photo;

    private final PostClickListener listener;
    /**
     * Null until the first bind; the click handler reads it.
     */
    private Post post;

    @Override
    public void bindItem(Object item) {
        // The cast is unchecked, so the adapter must hand FeedPost items to this holder.
        bindPost((FeedPost) item);
    }

    public interface PostClickListener {
        void onPostClick(int position, Post post);
    }

    public PostGroupViewHolder(View itemView, PostClickListener listener) {
        super(itemView);

        this.listener = listener;

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);
    }

    public void bindPost(FeedPost item) {
        post = item.getPost();
        loadThumbnail(post.getThumb_url());
    }

    private void loadThumbnail(String thumbUrl) {
        ImageRequest.fromUri(thumbUrl)
                .placeholder(R.drawable.ic_post_placeholder_grid)
                .into(photo);
    }

    /**
     * The position may be RecyclerView.NO_POSITION, which is -1, while the row is being removed or
     * the adapter has pending changes.
     */
    @Override
    public void onClick(View v) {
        // Passes getAdapterPosition() together with the post from the last bind.
        listener.onPostClick(getAdapterPosition(), post);
    }
}
