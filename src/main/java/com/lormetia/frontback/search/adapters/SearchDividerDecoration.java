/*
 * Draws dividers between search results, choosing per position from the search type and id of that
 * row and of the row after it.
 */
package com.lormetia.frontback.search.adapters;

import android.content.Context;

import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.search.SearchType;

public class SearchDividerDecoration extends DividerItemDecoration {

    private SearchResultAdapter adapter;

    public SearchDividerDecoration(Context context, int orientation, SearchResultAdapter adapter) {
        super(context, orientation);
        this.adapter = adapter;
    }

    @Override
    protected boolean shouldDrawDivider(int position) {
        SearchResult current = adapter.getResultAt(position);
        SearchResult next = adapter.getResultAt(position + 1);
        if (current != null) {
            // ALL rows always get a divider; other non-POSTS rows need a positive id and a next
            // row that is absent or has a positive id. For example, a USERS row with id 5 followed
            // by a row with id -1 gets no divider.
            return current.getSearchType() == SearchType.ALL
                   || current.getSearchType() != SearchType.POSTS && ( next == null || next.getId() > 0) && current.getId() > 0;
        }
        return false;
    }
}
