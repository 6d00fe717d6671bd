/*
 * A post page holder that records the adapter position it was bound at and reports that position
 * with post clicks; it is built with no layout manager.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.adapters.vh.presenters.PostPresenterPool;

class PositionedPostPageViewHolder extends PostPageViewHolder {

    private int boundPosition;

    PositionedPostPageViewHolder(View itemView, RecyclerView.RecycledViewPool viewPool, PostPresenterPool presenterPool,
                                 PostPageListener pageListener, ShareSettings shareSettings, int position) {
        super(itemView, null, viewPool, presenterPool, pageListener, shareSettings, position);

    }

    @Override
    public void bind(FeedPost feedPost) {
        // Plain bind always throws, so a holder of this type is never bound without a position;
        // callers go through bindAtPosition.
        throw new IllegalAccessError("Shouldn't be called, call bind(FeedPost feedPost, int position) instead");
    }

    public void bindAtPosition(FeedPost feedPost, int position) {
        super.bind(feedPost);
        boundPosition = position;
    }

    @Override
    protected void dispatchClick(PostPageListener listener, FeedPost feedPost) {
        // Reports the position saved by the last bindAtPosition call, which can differ from the
        // holder's current adapter position if items moved since.
        listener.onPostClick(feedPost, boundPosition);
    }
}
