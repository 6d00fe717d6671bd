/*
 * Backs a paginated search result list grouped into sections that carry sticky headers. A row's
 * view type starts from its search type and is then overridden in two cases: the first row of a
 * POSTS run gets the empty layout, and in mode 0 the last row of a section other than POSTS or ALL
 * gets the load-more layout when its id is negative. Header ids reuse those search-type values, so
 * neighbouring rows of one section share a header, and POSTS rows after the first return -1. The
 * query stored by setResults is applied when text rows are bound.
 */
package com.lormetia.frontback.search.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SearchResultViewHolder2;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.search.SearchType;
import com.lormetia.frontback.search.adapters.vh.SearchResultHeaderViewHolder;
import com.lormetia.frontback.search.adapters.vh.SearchResultLoadMoreViewHolder;
import com.lormetia.frontback.search.adapters.vh.SearchResultViewHolder;
import com.lormetia.frontback.search.adapters.vh.SearchResultsPostViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class SearchResultAdapter extends PaginatedAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public interface SearchResultListener extends SearchResultViewHolder.OnResultClickListener {
    }

    private String query;
    private final SearchResultListener listener;
    /**
     * Load-more detection in getViewType runs only when this is 0.
     */
    private int mode;

    public SearchResultAdapter(ItemConsumer<SearchResult> consumer, int mode, SearchResultListener listener) {
        super(consumer);
        this.mode = mode;
        this.listener = listener;
        // Ids come from getItemId, which returns each result's own id, so item animations follow
        // results across reloads.
        setHasStableIds(true);
    }

    /**
     * An empty hook, reached through onDataReleased with the released list.
     */
    protected void onItemsLoaded(List<SearchResult> items) {

    }

    @Override
    protected void bindItem(SubscriptionViewHolder vh, PageableItem item, int position) {
        bindItem((SubscriptionViewHolder<SearchResult>) vh, (SearchResult) item, position);
    }

    @Override
    protected void onDataReleased(Object data) {
        // Released data is cast to a list of results, matching what setResults stores.
        onItemsLoaded((List<SearchResult>) data);
    }

    @Override
    public PageableItem getItem(int position) {
        return getResultAt(position);
    }

    @Override
    protected int getItemType(int position) {
        return getViewType(position);
    }

    @Override
    public SubscriptionViewHolder<SearchResult> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final SubscriptionViewHolder<SearchResult> vh;
        // View types are either layout resource ids (empty, load more) or the small constants
        // below. The final else covers USER_TYPE, HASH_TAGS and the -1 returned for unmapped
        // search types.
        if (viewType == getEmptyLayout()) {
            //noinspection ConstantConditions
            View view = LayoutInflater.from(parent.getContext()).inflate(getEmptyLayout(), parent, false);
            vh = new SearchResultViewHolder2(view);
        } else if (viewType == getLoadMoreLayout()) {
            //noinspection ConstantConditions
            View view = LayoutInflater.from(parent.getContext()).inflate(getLoadMoreLayout(), parent, false);
            vh = new SearchResultLoadMoreViewHolder(view, listener);
        } else if (viewType == POST_TYPE) {
            //noinspection ConstantConditions
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_post_search, parent, false);
            view.setTag("POSTS");
            vh = new SearchResultsPostViewHolder(view, listener);
        } else if (viewType == GROUPS) {
            //noinspection ConstantConditions
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user, parent, false);
            vh = new SearchResultViewHolder(view, false, true, listener);
        } else if (viewType == ALL) {
            //noinspection ConstantConditions
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user, parent, false);
            vh = new SearchResultViewHolder(view, false, false, listener);
        } else {
            //noinspection ConstantConditions
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user, parent, false);
            vh = new SearchResultViewHolder(view, true, false, listener);
        }
        return vh;
    }

    private int getLoadMoreLayout() {
        return R.layout.item_load_more_search;
    }

    private int getEmptyLayout() {
        return R.layout.item_grid_one_line_empty_view;
    }

    protected void bindItem(SubscriptionViewHolder<SearchResult> vh, SearchResult item, int position) {
        // Only SearchResultViewHolder instances receive the query; every other holder uses the
        // base binding.
        if (vh instanceof SearchResultViewHolder) {
            ( (SearchResultViewHolder) vh).bindWithQuery(item, query);
        } else {
            super.bindItem(vh, item, position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the data return -1 rather than an id.
        SearchResult result = getResultAt(position);
        if (result != null) {
            return result.getId();
        }
        return -1;
    }

    @Override
    public int getDataCount() {
        List<SearchResult> results = (List<SearchResult>) getData();
        // Null data counts as an empty list.
        return results != null ? results.size() : 0;
    }


    @Override
    public long getHeaderId(int position) {
        // Example: all USERS rows return 3 and share one header, and the first POSTS row returns
        // 1. Later POSTS rows fall through to -1.
        if (getResultAt(position) != null) {
            int viewType = getViewTypeForSearchType(getResultAt(position).getSearchType());
            if (viewType != POST_TYPE || isFirstPost(position)) {
                return viewType;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        //noinspection ConstantConditions
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_section_header, parent, false);
        return new SearchResultHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The title is chosen from the plain search-type value, not from the empty or load-more
        // override in getViewType.
        SearchResult searchResult = getResultAt(position);
        if (searchResult != null) {
            int viewType = getViewTypeForSearchType(searchResult.getSearchType());
            ((SearchResultHeaderViewHolder) viewholder).bindSectionTitle(viewType);
        }
    }

    /**
     * Positions outside the data throw, because getResultAt returns null for them.
     */
    public int getViewType(int position) {
        int viewType;
        SearchResult result = getResultAt(position);
        if (result == null) {
            throw new IllegalStateException("SearchResult was null, should not happen");
        }
        viewType = getViewTypeForSearchType(result.getSearchType());

        /**
         * Check if is a empty state. First post in a list of posts.
         */
        if (isFirstPost(position)) {
            // The first post of a section is drawn with the empty layout, not with POST_TYPE, and
            // this takes precedence over the load-more check.
            viewType = getEmptyLayout();
        } else if (mode == 0 && result.getSearchType() != SearchType.POSTS && result.getSearchType() != SearchType.ALL) {
            /**
             * Check if this vh is a load more. An load more should be the last element of the categoryType section.
             * And should have a negative id.
             */
            SearchResult nextResult = getResultAt(position + 1);
            // Example: rows USERS id 4, USERS id -2, HASH_TAGS id 7; at position 1 the next type
            // differs and the id is negative, so it becomes load more.
            if ((nextResult == null || nextResult.getSearchType() != result.getSearchType()) && result.getId() < 0) {
                viewType = getLoadMoreLayout();
            }
        }
        return viewType;
    }

    boolean isFirstPost(int position) {
        SearchResult result = getResultAt(position);
        // At position 0 the lookup of position -1 returns null, so a POSTS row there always counts
        // as a first post.
        SearchResult previousResult = getResultAt(position - 1);
        return result != null && result.getSearchType() == SearchType.POSTS && (previousResult == null || previousResult.getSearchType() != result.getSearchType());
    }

    public void setResults(List<SearchResult> localResults, String query) {
        this.query = query;
        super.setDataAndNotify(localResults);
    }

    /**
     * The bounds check returns null for negative positions or positions at or past the size, which
     * lets neighbour lookups at position ±1 run without guards.
     */
    public SearchResult getResultAt(int position) {
        List<SearchResult> results = (List<SearchResult>) getData();
        if (results != null && position < results.size() && position >= 0) {
            return results.get(position);
        }
        return null;
    }

    /**
     * These values serve both as view types and as header ids.
     */
    private static final int HASH_TAGS = 2;
    private static final int POST_TYPE = 1;
    private static final int USER_TYPE = 3;
    private static final int GROUPS = 4;
    private static final int ALL = 5;

    /**
     * Search types not listed map to -1, which gets the default user layout in
     * onCreateItemViewHolder and a -1 header id.
     */
    private int getViewTypeForSearchType(SearchType searchType) {
        int viewType;
        switch(searchType) {
            case HASH_TAGS:
                viewType = HASH_TAGS;
                break;
            case USERS:
                viewType = USER_TYPE;
                break;
            case POSTS:
                viewType = POST_TYPE;
                break;
            case GROUPS:
                viewType = GROUPS;
                break;
            case ALL:
                viewType = ALL;
                break;
            default:
                viewType = -1;
                break;
        }
        return viewType;
    }
}
