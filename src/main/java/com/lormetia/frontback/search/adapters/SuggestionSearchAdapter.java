/*
 * Pages feed posts from a database Cursor, mapping the row at a position to a FeedPost on demand
 * through a FeedPostGetResolver. The count reads zero when the cursor is null or closed, and the
 * base class hands released cursors to closeCursor. All rows share one item type, and only
 * position 0 is bound with the half-width flag set. reload clears the data and shows the loading
 * row.
 */
package com.lormetia.frontback.search.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.resolvers.FeedPostGetResolver;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.search.adapters.vh.SuggestionSearchViewHolder;

public class SuggestionSearchAdapter extends PaginatedAdapter {

    public interface SuggestionSearchListener extends SuggestionSearchViewHolder.OnPostClickListener {
    }

    private SuggestionSearchListener listener;

    private final FeedPostGetResolver mapper;

    public SuggestionSearchAdapter(ItemConsumer<FeedPost> consumer, SuggestionSearchListener listener, com.pushtorefresh.storio.sqlite.StorIOSQLite converter) {
        super(consumer);
        this.listener = listener;
        this.mapper = new FeedPostGetResolver(converter);
    }

    @Override
    protected void bindItem(SubscriptionViewHolder vh, PageableItem item, int position) {
        bindSuggestionItem((SubscriptionViewHolder<FeedPost>) vh, (FeedPost) item, position);
    }

    @Override
    public int getDataCount() {
        Cursor cursor = (Cursor) getData();
        // A closed cursor counts as zero, so getCount is never called on a closed cursor.
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @Override
    protected void onDataReleased(Object data) {
        closeCursor((Cursor) data);
    }

    @Override
    protected SubscriptionViewHolder<FeedPost> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        //noinspection ConstantConditions
        View inflated  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_suggestion, parent, false);
        return new SuggestionSearchViewHolder(inflated, listener);
    }

    protected void closeCursor(Cursor cursor) {
        cursor.close();
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    protected void bindSuggestionItem(SubscriptionViewHolder<FeedPost> vh, FeedPost item, int position) {
        // The base binding runs first; then position 0 passes true to setHalfWidth and every other
        // position passes false.
        super.bindItem(vh, item, position);
        ((SuggestionSearchViewHolder) vh).setHalfWidth(position == 0);
    }

    @Override
    protected PageableItem getItem(int position) {
        return getPostAt(position);
    }

    protected FeedPost getPostAt(int position) {
        Cursor cursor = (Cursor) getData();
        // The mapper reads whichever row the cursor points at, so the move must succeed first;
        // otherwise null is returned.
        if (CursorUtils.moveToPositionSafely(cursor, position)) {
            return mapper.mapFromCursor(cursor);
        }
        return null;
    }

    @Override
    public int getLoadingLayout() {
        return R.layout.item_suggestion_loading;
    }

    public void reload() {
        // The data is cleared before loading is turned on, and a single notifyDataSetChanged then
        // redraws the list, leaving only the loading row.
        clearData();
        setShowLoading(true);
        notifyDataSetChanged();
    }
}
