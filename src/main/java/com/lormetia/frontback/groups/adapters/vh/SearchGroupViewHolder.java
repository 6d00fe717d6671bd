/*
 * Group row for search results. It reuses the base group rendering but reports taps to its own
 * SearchResultListener, with the group from the last bind.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;

public class SearchGroupViewHolder extends BaseGroupViewHolder implements View.OnClickListener {

    public interface SearchResultListener {
        void onSearchGroupClick(Group group);
    }

    private final SearchResultListener searchResultListener;

    @BindDimen(R.dimen.group_image_public_size) int groupImagePublicSize;
    private Group searchGroup;

    @Override
    public void bindItem(Object item) {
        bindGroup((Group) item);
    }

    public SearchGroupViewHolder(View itemView, SearchResultListener listener) {
        // The base listener is null, so this holder must not call the base GroupActionListener;
        // clicks go through searchResultListener instead.
        super(itemView, null);
        this.searchResultListener = listener;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindGroup(Group group) {
        super.bindGroup(group);

        // The copy that onClick reads; it stays null until the first bind.
        this.searchGroup = group;
    }

    @Override
    public void onClick(View v) {
        searchResultListener.onSearchGroupClick(searchGroup);
    }
}
