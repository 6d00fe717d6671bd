/*
 * Links scrolling to a progress value on page-style post rows. On each scroll it takes the first
 * and last visible rows and passes each PostPageViewHolder a fraction derived from the row's top
 * or bottom edge. A flag tells whether the row's top edge is still inside the list. The
 * ShareSettings given to the constructor is stored but not read here.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

public class PostPageScrollListener extends RecyclerView.OnScrollListener {

    private final ShareSettings settings;
    private final LinearLayoutManager layoutManager;

    public PostPageScrollListener(LinearLayoutManager layoutManager, ShareSettings settings) {
        this.layoutManager = layoutManager;
        this.settings = settings;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        updatePageParallax(recyclerView, topPosition);

        int bottomPosition = layoutManager.findLastVisibleItemPosition();
        // When one row fills the view, the first and last positions are equal, so the row is
        // updated only once.
        if (bottomPosition != topPosition) {
            updatePageParallax(recyclerView, bottomPosition);
        }
    }

    private void updatePageParallax(RecyclerView recyclerView, int topPosition) {
        final View topChild = layoutManager.findViewByPosition(topPosition);

        // The position may have no laid-out view, for example when nothing is visible; such a
        // position is skipped.
        if (topChild != null) {
            final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(topChild);
            if (holder instanceof PostPageViewHolder) {
                if (topChild.getTop() < 0) {
                    // The top is cut off, so the fraction is the bottom over the height. For
                    // example, bottom 300 with height 1000 gives 0.3, passed with false.
                    float percentage = topChild.getBottom() * 1f / topChild.getHeight();
                    ((PostPageViewHolder) holder).setVideoProgress(percentage, false);
                } else {
                    // The top is inside the list, so the fraction is 1 minus top over height. For
                    // example, top 250 with height 1000 gives 0.75, passed with true.
                    float percentage = 1 - topChild.getTop() * 1f / topChild.getHeight();
                    ((PostPageViewHolder) holder).setVideoProgress(percentage, true);
                }
            }
        }
    }
}
