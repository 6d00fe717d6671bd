/*
 * Pages Venue rows into PlaceViewHolder items under sticky section headers. Each row's header id
 * is its section type from getPlaceSectionType: 0 for the current location venue, 1 for any other
 * venue, -1 when no venue exists at that position. The load-more consumer goes to the parent
 * class, while the place selection listener is handed to every row holder. Header holders are
 * bound with the same section type, so a header's look and its grouping always agree.
 */
package com.lormetia.frontback.capture.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.vh.PlaceHeaderViewHolder;
import com.lormetia.frontback.capture.vh.PlaceViewHolder;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.social.model.Venue;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PlacesAdapter extends PaginatedAdapter<List<Venue>, Venue, SubscriptionViewHolder<Venue>>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Given to every PlaceViewHolder at creation, so one listener handles taps on all rows.
     */
    private final PlaceSelectionListener placeSelectionListener;

    public PlacesAdapter(PlaceSelectionListener placeSelectionListener, ItemConsumer<Venue> loadMoreListener) {
        super(loadMoreListener);
        this.placeSelectionListener = placeSelectionListener;
    }

    @Override public int getDataCount() {
        //noinspection ConstantConditions
        List<Venue> data = getData();
        return data == null ? 0 : data.size();
    }

    @Override protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected SubscriptionViewHolder<Venue> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = R.layout.list_place;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(layoutRes, parent, false);

        return new PlaceViewHolder(view, placeSelectionListener);
    }

    protected void onDataReleased(List<Venue> releasedData) {
    }

    @Override public Venue getItem(int position) {
        //noinspection ConstantConditions
        List<Venue> data = getData();
        // Only the upper bound is checked; a position past the end, or null data, gives null,
        // which getPlaceSectionType turns into -1.
        if (data != null && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getHeaderId(int pos) {
        return getPlaceSectionType(pos);
    }

    /**
     * For venues [current location, cafe, park] this gives 0, 1, 1, so the header changes only
     * between positions 0 and 1 and the last two share one section.
     */
    public int getPlaceSectionType(int pos) {
        Venue venue = getItem(pos);

        if (venue != null) {
            if (venue.isCurrentLocation) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_list_places_section_header,
                parent, false);
        return new PlaceHeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The section type is recomputed from the position, so the header shows 0 or 1 the same
        // way getHeaderId grouped it.
        PlaceHeaderViewHolder humanVH = (PlaceHeaderViewHolder) holder;

        int listType = getPlaceSectionType(position);
        humanVH.bindHeaderType(listType);
    }


    public interface PlaceSelectionListener extends PlaceViewHolder.OnPlaceClickListener {

    }
}
