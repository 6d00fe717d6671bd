/*
 * Pages a list of User rows into checkable view holders, each drawn checked when its username is
 * in selectedUsernames. One UserCheckListener serves both the parent class's load-more callback
 * and the toggles inside each row. A check change goes through setChecked as a Boolean payload,
 * which onBindViewHolder applies to that row alone, while any other bind is left to the parent
 * class. Stable ids come from the user ids, so rows keep their identity as pages arrive.
 */
package com.lormetia.frontback.capture.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.friends.adapters.vh.CheckableUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CheckableUsersAdapter extends PaginatedAdapter<List<User>, User, SubscriptionViewHolder<User>> {

    private final UserCheckListener checkListener;
    /**
     * Usernames drawn as checked; the caller's list is kept as is, not copied, so edits to it show
     * at the next bind. It must be set before any row binds, because bindItem calls contains on
     * it.
     */
    private ArrayList<String> selectedUsernames;

    public CheckableUsersAdapter(UserCheckListener listener) {
        super(listener);
        checkListener = listener;
        // Stable ids let RecyclerView match rows across updates; getItemId gives each user's id,
        // and the parent's value for positions outside the data.
        setHasStableIds(true);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        //noinspection ConstantConditions
        return getData() == null ? 0 : getData().size();
    }

    @Override
    protected SubscriptionViewHolder<User> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkable_list_user, parent, false);

        return new CheckableUserViewHolder(view, checkListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list is taken to come from setChecked: only its first entry is read
        // and cast to Boolean, so a payload of another type would throw ClassCastException. An
        // empty list means a full bind through the parent class.
        if (holder instanceof CheckableUserViewHolder && !payloads.isEmpty()) {
            CheckableUserViewHolder hortizontalVH = (CheckableUserViewHolder) holder;

            Boolean selected = (Boolean) payloads.get(0);

            hortizontalVH.setChecked(selected);
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    protected void onDataReleased(List<User> releasedData) {
    }

    @Override
    protected void bindItem(SubscriptionViewHolder<User> holder, User item, int position) {
        if (holder instanceof CheckableUserViewHolder) {
            ((CheckableUserViewHolder) holder).bindUser(item, selectedUsernames.contains(item.getUsername()));
        } else {
            super.bindItem(holder, item, position);
        }
    }

    /**
     * A null data list or a position below zero or past the end gives null instead of throwing.
     */
    @Override
    public User getItem(int position) {
        //noinspection ConstantConditions
        return getData() != null && position < getData().size() && position >= 0 ? getData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the user's own id when the position is inside the data, so a user keeps the same id
        // wherever it moves in the list.
        return (getData() != null) && (!getData().isEmpty()) && (getData().size() > position) && (position >= 0) ?
                getData().get(position).getId() : super.getItemId(position);
    }

    /**
     * Redraws only the check mark of one row: the Boolean goes as the payload that
     * onBindViewHolder applies without a full rebind.
     */
    public void setChecked(int position, Boolean checked) {
        notifyItemChanged(position, checked);
    }

    public ArrayList<String> getSelectedUsernames() {
        return selectedUsernames;
    }

    public void setSelectedUsernames(ArrayList<String> selectedUsernames) {
        this.selectedUsernames = selectedUsernames;
    }


    /**
     * Joins the load-more consumer and the row toggle listener, so a single object can be passed
     * to the parent constructor and to each CheckableUserViewHolder.
     */
    public interface UserCheckListener extends PaginatedAdapter.ItemConsumer<User>, CheckableUserViewHolder.UserToggleListener {

    }
}
