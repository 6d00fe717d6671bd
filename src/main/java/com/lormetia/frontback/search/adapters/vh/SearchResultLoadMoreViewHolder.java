/*
 * A "more" row at the end of a search section. Its text names the kind of result, and a tap
 * reports the bound result and the row's position to the shared result-click listener.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.search.SearchType;

public class SearchResultLoadMoreViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_more) TextView moreView;

    private SearchResultViewHolder.OnResultClickListener listener;
    /**
     * Kept so that a tap can hand the bound result to the listener.
     */
    private SearchResult result;

    public SearchResultLoadMoreViewHolder(View view, SearchResultViewHolder.OnResultClickListener listener) {
        super(view);
        this.listener = listener;
        ButterKnife.bind(this, view);
        // The whole row is the click target, and the listener must not be null.
        view.setOnClickListener(this);
    }

    @Override
    public void bindItem(Object item) {
        bindResult((SearchResult)item);
    }

    public void bindResult(SearchResult result) {
        this.result = result;

        // USERS and GROUPS have their own text; every other search type, including ALL, falls back
        // to the tags text.
        if(this.result.getSearchType() == SearchType.USERS) {
            moreView.setText(itemView.getContext().getString(R.string.search_more_users));
        } else if(this.result.getSearchType() == SearchType.GROUPS) {
            moreView.setText(itemView.getContext().getString(R.string.search_more_groups));
        } else {
            moreView.setText(itemView.getContext().getString(R.string.search_more_tags));
        }
    }

    @Override
    public void onClick(View v) {
        // The position can be NO_POSITION while RecyclerView is changing the layout.
        listener.onResultClick(getAdapterPosition(), result);
    }

}
