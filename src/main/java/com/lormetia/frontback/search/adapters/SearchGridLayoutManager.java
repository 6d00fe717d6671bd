package com.lormetia.frontback.search.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.search.SearchType;

public class SearchGridLayoutManager extends GridLayoutManager {
    public SearchGridLayoutManager(Context context, final SearchResultAdapter adapter) {
        // Column count comes from a resource, so it can differ between screen configurations.
        super(context, context.getResources().getInteger(R.integer.search_post_grid_number), LinearLayoutManager.VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only posts after the first one of their run share a row. The first post of a run
                // renders the empty layout and takes the full width. Example with 3 columns: posts
                // go three per row below it.
                SearchResult result = adapter.getResultAt(position);
                if (result != null) {
                    if (result.getSearchType() == SearchType.POSTS && !adapter.isFirstPost(position)) {
                        //Normally Posts occupy one span
                        return 1;
                    }
                    //Any item not of posts will occupy all of the possible span could be in the grid
                    return getSpanCount();
                }
                // Positions without a loaded result, such as a trailing loading row, take the
                // whole row.
                return getSpanCount();
            }
        });
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Fixed amount of extra space laid out beyond the visible area
        return 300;
    }

    @Override
    public void scrollToPosition(int position) {
        // Align the target item to the start of the list
        scrollToPositionWithOffset(position, 0);
    }
}
