/*
 * Post tile in search results. It loads the photo through a postprocessor that NsfwTags builds
 * from the result's nsfw flag, and shows the liked or the unliked icon depending on isActivated. A
 * tap reports the position and the result to the listener.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.NsfwTags;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchResultsPostViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_photo) SimpleDraweeView photo;
    @BindView(R.id.like_post_button_icon) ImageView like;

    private final SearchResultViewHolder.OnResultClickListener listener;

    private SearchResult result;

    public SearchResultsPostViewHolder(View view, SearchResultViewHolder.OnResultClickListener listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        // The whole tile is the click target, and the listener must not be null.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(Object item) {
        bind((SearchResult) item);
    }

    public void bind(SearchResult result) {
        // Rebinding a result that equals the current one skips both the image request and the icon
        // update. What counts as the same result is decided by SearchResult.equals.
        if(this.result == null || !this.result.equals(result)) {
            this.result = result;

            loadPhoto(result.getUrl(), result.isNsfw());

            if(result.isActivated()) {
                like.setImageResource(R.drawable.ic_like);
            } else {
                like.setImageResource(R.drawable.ic_unlike);
            }
        }
    }

    private void loadPhoto(String url, boolean nsfw) {
        ImageRequest.fromUri(url)
                .placeholder(R.drawable.ic_post_placeholder_grid)
                .postprocessor(NsfwTags.createBlur(photo.getContext(), nsfw))
                .into(photo);
    }

    @Override
    public void onClick(View v) {
        listener.onResultClick(getAdapterPosition(), result);
    }
}
