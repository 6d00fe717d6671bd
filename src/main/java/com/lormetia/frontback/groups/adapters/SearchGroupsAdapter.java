/*
 * Lists group search results after a fixed "create group" row at position 0. getItemViewType
 * returns 1 for that row and 2 for the others, and createGroupViewHolder inflates to match.
 * Clicking the create row calls onCreateGroupClicked. swapCursor only replaces the reference;
 * release closes the cursor held at that time.
 */
package com.lormetia.frontback.groups.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.resolvers.GroupGetResolver;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.groups.adapters.vh.SearchGroupViewHolder;

public class SearchGroupsAdapter extends RecyclerView.Adapter {

    private final GroupGetResolver mapper;
    private final SearchAdapterListener listener;
    private Cursor cursor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupViewHolder((SubscriptionViewHolder<Group>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public SearchGroupsAdapter(GroupGetResolver mapper, SearchAdapterListener listener) {
        this.mapper = mapper;
        this.listener = listener;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }


    // Position 0 is the "create group" row, so cursor rows are shifted by one.
    public Group getGroup(int position) {
        // E.g. position 3 reads cursor row 2, and position 0 always gives null.
        return position > 0 && CursorUtils.moveToPositionSafely(cursor, position - 1) ? mapper.mapFromCursor(cursor) : null;
    }

    public SubscriptionViewHolder<Group> createGroupViewHolder(ViewGroup parent, int viewType) {
        SubscriptionViewHolder<Group> holder = null;
        // Only types 1 and 2 are produced by getItemViewType; any other type would leave the
        // holder null.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_create_group, parent, false);
            holder = new CreateGroupViewHolder(itemView, listener);
        }
        else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_group, parent, false);
            holder = new SearchGroupViewHolder(itemView, listener);
        }
        return holder;
    }

    public void bindGroupViewHolder(final SubscriptionViewHolder<Group> holder, int position) {
        // The create row receives null, which CreateGroupViewHolder ignores.
        holder.bindItem(getGroup(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the create row, which shows even when there is no cursor.
        return (cursor != null ? cursor.getCount() : 0) + 1;
    }

    public void release() {
        if (cursor != null) {
            cursor.close();
        }
    }

    public interface SearchAdapterListener extends SearchGroupViewHolder.SearchResultListener  {
        void onCreateGroupClicked();
    }

    private static class CreateGroupViewHolder extends SubscriptionViewHolder implements View.OnClickListener {
        private final SearchAdapterListener listener;

        @Override
        public void bindItem(Object t) {
            bindGroup((Group) t);
        }

        CreateGroupViewHolder(View itemView, SearchAdapterListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;

        }

        /**
         * The create row has fixed content, so there is nothing to bind.
         */
        public void bindGroup(Group group) {
        }


        @Override public void onClick(View v) {
            listener.onCreateGroupClicked();
        }
    }
}
