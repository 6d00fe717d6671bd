/*
 * Base RecyclerView adapter that shows a data object D as item rows. When loading is on, a
 * trailing loading row follows the items. When there is no data and loading is off, a single blank
 * row or empty-filtered row takes their place. getItemViewType maps positions at or past
 * getDataCount to these special types, and onCreateViewHolder and onBindViewHolder dispatch on the
 * same types. setData releases old data before storing new data, and when notifying it takes the
 * loading state from the last item's hasNextId. Binding an item that has a next id hands it to the
 * ItemConsumer passed to the constructor.
 */
package com.lormetia.frontback.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.ClickableViewHolder;
import com.lormetia.frontback.common.adapters.vh.SearchResultViewHolder2;
import com.lormetia.frontback.common.adapters.vh.SimpleViewHolder;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;

/**
 * D is the container the subclass reads items from through getItem and getDataCount; O is the row
 * item; V is the holder that bindItem receives.
 */
public abstract class PaginatedAdapter<D, O extends PaginatedAdapter.PageableItem, V extends SubscriptionViewHolder<O>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemConsumer<O> itemConsumer;
    /**
     * Starts true, so a fresh adapter with no data shows one loading row.
     */
    private boolean showLoading = true;
    /**
     * Decides whether an empty, non-loading list shows the empty-filtered row (true) or the blank
     * row (false).
     */
    private boolean emptyFiltered = false;
    private PaginatedAdapter.LoadMoreListener listener;
    private D data;

    public PaginatedAdapter(ItemConsumer<O> itemConsumer) {
        this.itemConsumer = itemConsumer;
    }

    public void setDataAndNotify(D data) {
        setData(data, true);
    }

    public void setData(D data, boolean notify) {
        // Runs onDataReleased on the previous data, even if it is the same object passed in again,
        // before the new data is stored.
        this.clearData();
        this.data = data;
        if (notify) {
            // With no items the loading flag is left as it was; otherwise the last item's
            // hasNextId turns the trailing loading row on or off.
            PageableItem lastItem = this.getLastItem();
            if (lastItem != null) {
                this.setShowLoading(lastItem.hasNextId());
            }
            notifyDataSetChanged();
        }
    }

    public final PageableItem getLastItem() {
        // With 3 items this returns getItem(2); with 0 items last is -1 and the result is null.
        int last = getDataCount() - 1;
        return last >= 0 ? getItem(last) : null;
    }

    public final synchronized void clearData() {
        if (data != null) {
            this.onDataReleased(data);
        }
        this.releaseData();
    }

    public void setEmptyFiltered(boolean hasFilter) {
        emptyFiltered = hasFilter;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are layout resource ids, so item types from getItemType must differ from the
        // three layout ids or those rows are built as special rows.
        return viewType == this.getLoadingType() ?
                createLoadingViewHolder(parent) :
                (viewType == this.getBlankType() ?
                        createBlankViewHolder(parent) :
                        (viewType == this.getEmptyFilteredType() ?
                                this.createEmptyFilteredViewHolder(parent) :
                                this.onCreateItemViewHolder(parent, viewType)));
    }

    public RecyclerView.ViewHolder createEmptyFilteredViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getEmptyFilteredLayout(), parent, false);
        return new SimpleViewHolder(v);
    }

    public RecyclerView.ViewHolder createBlankViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getBlankLayout(), parent, false);
        // The blank row gets the LoadMoreListener, which stays null until setListener is called.
        return new ClickableViewHolder(v, listener);
    }

    public RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(this.getLoadingLayout(), parent, false);
        return new SearchResultViewHolder2(v);
    }

    public int getLoadingLayout() {
        return R.layout.item_loading_view_default;
    }

    public int getBlankLayout() {
        return R.layout.item_blank;
    }

    public int getEmptyFilteredLayout() {
        return R.layout.item_empty_filtered_view_default;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each check recomputes getItemViewType, and blank is tested first, then empty-filtered,
        // then loading, then a data row.
        if (this.isBlank(position)) {
            this.onBindBlank(holder);
        } else if (this.isEmptyFiltered(position)) {
            this.onBindEmptyFiltered(holder);
        } else if (this.isLoading(position)) {
            this.onBindLoading(holder);
        } else {
            O item = this.getItem(position);
            // A data position whose getItem returns null goes to onBindEmptyItem instead of
            // bindItem.
            if (item != null) {
                this.onItemBound(item);
                // The unchecked cast holds because data positions get their holders from
                // onCreateItemViewHolder.
                this.bindItem((V) holder, item, position);
            } else {
                this.onBindEmptyItem(holder, position);
            }
        }
    }

    public void onBindEmptyItem(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindLoading(RecyclerView.ViewHolder holder) {
    }

    public void onBindEmptyFiltered(RecyclerView.ViewHolder holder) {
    }

    public void onBindBlank(RecyclerView.ViewHolder holder) {
    }

    protected void onItemBound(O item) {
        // The consumer is called on every bind of such an item, so scrolling the same row back
        // into view calls it again.
        if (item.hasNextId()) {
            itemConsumer.accept(item);
        }
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    protected void bindItem(V holder, O item, int position) {
        holder.bindItem(item);
    }

    protected abstract int getItemType(int position);

    protected abstract V onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getDataCount();

    @Override
    public final int getItemViewType(int position) {
        // With 3 items and loading on, positions 0 to 2 take getItemType and position 3 the
        // loading type. With no data, loading off and emptyFiltered false, position 0 is the blank
        // type.
        return position < getDataCount() ?
                getItemType(position) :
                (isEmptyState(position) ? getBlankType() :
                        (isFilteredEmptyState(position) ? getEmptyFilteredType() :
                                getLoadingType()));
    }

    protected int getLoadingType() {
        return getLoadingLayout();
    }

    protected int getBlankType() {
        return getBlankLayout();
    }

    protected int getEmptyFilteredType() {
        return getEmptyFilteredLayout();
    }

    public final boolean isLoading(int position) {
        // These checks compare the computed view type with the layout-based types, so they hold
        // even after a subclass overrides a layout getter.
        return this.getItemViewType(position) == getLoadingType();
    }

    public final boolean isBlank(int position) {
        return this.getItemViewType(position) == getBlankType();
    }

    public final boolean isEmptyFiltered(int position) {
        return this.getItemViewType(position) == getEmptyFilteredType();
    }

    public void setShowLoading(boolean showLoading) {
        // When data exists, only the row at index getDataCount appears or disappears. With no
        // data, the single row switches between loading and blank or empty-filtered, so the whole
        // list is refreshed.
        if (showLoading != this.showLoading) {
            int oldCount = getDataCount();
            if (oldCount == 0) {
                notifyDataSetChanged();
            } else if (showLoading) {
                notifyItemInserted(oldCount);
            } else {
                notifyItemRemoved(oldCount);
            }
            this.showLoading = showLoading;
        }
    }

    public final void hideLoading() {
        setShowLoading(false);
    }

    // An empty list without loading still shows one placeholder row.
    @Override
    public final int getItemCount() {
        // 3 items with loading give 4 rows; 3 items without loading give 3; 0 items give 1 row
        // either way.
        return showLoading || getDataCount() != 0
                ? (showLoading ? 1 : 0) + getDataCount()
                : 1;
    }

    protected boolean isEmptyState(int position) {
        // True only for position 0 of an empty list with loading off and no filter;
        // isFilteredEmptyState is the same case with a filter.
        return !showLoading && !emptyFiltered && position == 0 && getDataCount() == 0;
    }

    private boolean isFilteredEmptyState(int position) {
        return !showLoading && emptyFiltered && position == 0 && getDataCount() == 0;
    }

    // Fixed ids for the blank, empty filtered and loading rows.
    @Override
    public long getItemId(int position) {
        // Data positions also fall through to the loading id here, so a subclass with per-item ids
        // has to override this.
        return isEmptyState(position) ? -2147483645L :
                (isFilteredEmptyState(position) ? -2147483647L : -2147483646L);
    }

    public D getData() {
        return data;
    }

    protected void releaseData() {
        // Subclasses may override this to release D differently; clearData calls it after
        // onDataReleased.
        data = null;
    }

    protected abstract void onDataReleased(D data);

    protected abstract O getItem(int position);

    public interface PageableItem {
        /**
         * An item reports through this whether another page follows it; PaginatedAdapter uses the
         * answer for the loading row and for the item consumer.
         */
        public boolean hasNextId();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface ItemConsumer<T> {
        /**
         * Receives each bound item whose hasNextId is true.
         */
        void accept(T item);
    }
}
