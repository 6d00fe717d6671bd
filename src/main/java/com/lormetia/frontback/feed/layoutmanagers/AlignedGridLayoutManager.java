package com.lormetia.frontback.feed.layoutmanagers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.FeedLayoutConfig;
import com.lormetia.frontback.feed.adapters.FeedAdapter;

/**
 * Grid whose column count and orientation come from resources, so both can differ per
 * configuration.
 */
public class AlignedGridLayoutManager extends GridLayoutManager {
    public AlignedGridLayoutManager(Context context, final FeedAdapter adapter, final FeedLayoutConfig layoutConfig) {
        super(
                context,
                context.getResources().getInteger(R.integer.grid_columns),
                // horizontal in landscape, vertical otherwise
                context.getResources().getBoolean(R.bool.landscape) ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL,
                false
        );

        // The lookup reads layoutConfig.isGrid() on every call rather than keeping it. In list
        // mode every item gets getSpanCount(). In grid mode the header at position 0 and loading or
        // blank items get getSpanCount(), and all others get 1.
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (!layoutConfig.isGrid()) {
                    return AlignedGridLayoutManager.this.getSpanCount(); //use full span size for all items (list layout)
                } else {
                    //grid layout, use span size 1 for all items
                    //exceptions, which take the full span:
                    // - the header
                    // - loading and blank items
                    return (position == 0 && adapter.hasHeader()) || adapter.isLoading(position) || adapter.isBlank(position) ? AlignedGridLayoutManager.this.getSpanCount() : 1;
                }
            }
        });
    }


    /**
     * Always passes 0 as the second argument to b.
     */
    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }
}
