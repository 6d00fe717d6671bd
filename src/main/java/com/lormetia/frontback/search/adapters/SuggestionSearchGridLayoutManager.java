package com.lormetia.frontback.search.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class SuggestionSearchGridLayoutManager extends GridLayoutManager {

    public SuggestionSearchGridLayoutManager(Context context, final SuggestionSearchAdapter adapter, int span, int orientation, boolean reverseLayout) {
        super(context, span, orientation, reverseLayout);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and any loading row fill the whole row. Every other post takes a
                // single column.
                if (position != 0 && !adapter.isLoading(position)) {
                    //Normally Posts occupy one span
                    return 1;
                }
                //Any item not of posts will occupy all of the possible span could be in the grid
                return getSpanCount();
            }
        });
    }
}
