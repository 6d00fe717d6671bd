/*
 * Lists users to invite to a group, or only search results while a search term is set. Outside
 * search the rows are the selected users, then nearby users, then suggestions. When no nearby user
 * is known and the invite header is on, a single null placeholder after the selected block shows
 * an explaining layout. getItem, getDataCount, getItemType and getRowType all derive positions
 * from the three lists plus the searching and showInviteHeader flags. toggleUser moves users
 * between the selected list and their source list, and search with addSearchResults refill the
 * suggestions and drive the loading row from the next-page id.
 */
package com.lormetia.frontback.groups.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.utils.UserListUtils;
import com.lormetia.frontback.friends.adapters.vh.CheckableUserViewHolder;
import com.lormetia.frontback.groups.adapters.vh.InviteUserHeaderViewHolder;
import com.lormetia.frontback.model.nearby.NearbyUser;

import java.util.ArrayList;
import java.util.List;

public class InviteUsersAdapter extends PaginatedAdapter<List<User>, User, SubscriptionViewHolder<User>> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Suggestions outside search; while searching, the search results.
     */
    private final ArrayList<CompactUser> suggestedUsers = new ArrayList<>();
    /**
     * Newest first, since toggleUser inserts at index 0.
     */
    private final ArrayList<User> selectedUsers         = new ArrayList<>();
    private final ArrayList<NearbyUser> externalUsers = new ArrayList<>();

    private final InviteUserListener listener;
    private boolean searching;
    private boolean showInviteHeader                  = false;

    public boolean isSearching() {
        return searching;
    }

    public InviteUsersAdapter(InviteUserListener listener) {
        super(listener);
        this.listener = listener;
        // Stable ids come from getItemId: the user's id, or -1 for the placeholder and empty
        // positions.
        setHasStableIds(true);
    }

    public void swapData(List<User> users, boolean emptyInfo) {
        // Always throws: the rows come from the adapter's own three lists, not from the base
        // class's data.
        throw new RuntimeException("swapData shouldn't be called");
    }

    @Override protected void onDataReleased(List<User> items) {

    }

    @Override protected synchronized int getItemType(int position) {
        // The explaining layout is used only at the placeholder: row type 4, no nearby users and
        // position equal to the selected count. Layout ids double as view types, so
        // onCreateItemViewHolder can inflate the view type directly.
        return (getRowType(position) != 4 || (externalUsers.size() != 0) || position != selectedUsers.size()) ? R.layout.item_checkable_list_user :
               R.layout.item_nearby_explaining_group_invite;
    }

    // Rows: selected users, then nearby users (or one explaining row when there are none), then suggestions.
    @Override
    public synchronized User getItem(int position) {
        if (searching) {
            return position < suggestedUsers.size() ? suggestedUsers.get(position) : null;
        }
        else {
            if (position < selectedUsers.size()) {
                return selectedUsers.get(position);
            }
            else {
                position -= selectedUsers.size();
                // E.g. 2 selected, no nearby, header on: position 2 is the placeholder (null), and
                // position 3 becomes 3 - 2 - 1 = 0, the first suggestion.
                if (externalUsers.isEmpty() && showInviteHeader) {
                    if (position == 0) {
                        return null;
                    }
                    else {
                        position--;
                    }
                }
                else if (position < externalUsers.size()) {
                    return externalUsers.get(position);
                }
                position -= externalUsers.size();
                return position < suggestedUsers.size() ? suggestedUsers.get(position) : null;
            }
        }
    }

    @Override
    public SubscriptionViewHolder<User> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        SubscriptionViewHolder<User> holder;

        if (viewType == R.layout.item_checkable_list_user) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            holder = new CheckableUserViewHolder(itemView, listener);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_explaining_group_invite, parent, false);
            // The explaining row has static content, so its holder binds nothing.
            holder = new SubscriptionViewHolder<User>(itemView) {
                @Override
                public void bindItem(User item) {

                }
            };
        }
        return holder;
    }

    @Override protected void bindItem(SubscriptionViewHolder<User> holder, User item, int position) {
        // The checkbox state is whether the user is in the selected list, so the same user shows
        // checked wherever it appears.
        if (holder instanceof CheckableUserViewHolder) {
            ((CheckableUserViewHolder) holder).bindUser(item, UserListUtils.containsUser(selectedUsers, item));
        }
        else {
            super.bindItem(holder, item, position);
        }
    }

    @Override
    public long getItemId(int position) {
        User user = getItem(position);
        return user != null ? user.getId() : -1L;
    }

    @Override
    public int getDataCount() {
        if (searching) {
            return suggestedUsers.size();
        }
        else {
            int externals = externalUsers.size();
            // The placeholder counts as one row. E.g. 2 selected, no nearby, header on and 3
            // suggestions give 2 + 3 + 1 = 6.
            if (externals == 0 && showInviteHeader) {
                externals = 1;
            }
            return selectedUsers.size() + suggestedUsers.size() + externals;
        }
    }

    @Override
    public long getHeaderId(int position) {
        return getRowType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.item_list_section_header, parent, false);
        return new InviteUserHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder h, int position) {
        ((InviteUserHeaderViewHolder) h).bindHeader(getRowType(position));
    }

    public int getRowType(int i) {
        // Header ids: 1 for an unselected suggestion and 2 for a selected one outside search, 3
        // for any CompactUser while searching. A user that isn't a CompactUser gets 2 inside the
        // selected block and 4 after it; the placeholder gets 4 and other empty rows -1.
        int type = 3;
        User user = getItem(i);
        if (user != null) {
            if (user instanceof CompactUser) {
                if (selectedUsers.contains(user)) {
                    type = searching ? type : 2;
                }
                else {
                    type = searching ? type : 1;
                }
            }
            else {
                type = (i < selectedUsers.size()) ? 2 : 4;
            }
        }
        else {
            type = i == selectedUsers.size() && showInviteHeader && !searching ? 4 : -1;
        }
        return type;
    }

    public void toggleUser(final User user) {

        // Selecting removes the user from its source list and puts it first among the selected.
        // Deselecting returns a nearby user to the front of the nearby list and a suggestion to
        // the end of the suggestions.
        final int index = UserListUtils.indexOfUser(selectedUsers, user);
        boolean toggle  = false;
        if (index != -1) {
            selectedUsers.remove(index);
        }
        else {
            selectedUsers.add(0, user);
            toggle = true;
        }

        // While searching, the source lists are left alone, so the results keep their places.
        if (!searching) {
            if (user instanceof NearbyUser) {
                if (toggle) {
                    externalUsers.remove(user);
                }
                else {
                    externalUsers.add(0, ((NearbyUser) user));
                }
            }
            else if (user instanceof CompactUser) {

                if (toggle) {
                    suggestedUsers.remove(user);
                }
                else {
                    suggestedUsers.add((CompactUser) user);
                }
            }
        }

        notifyDataSetChanged();
    }

    public ArrayList<User> getSelectedUsers() {
        // Returns the adapter's own list, not a copy.
        return selectedUsers;
    }

    public void setSelectedUsers(ArrayList<User> selectedUsers) {
        this.selectedUsers.clear();
        this.selectedUsers.addAll(selectedUsers);
        notifyDataSetChanged();
    }

    public void setShowInviteHeader(boolean showInviteHeader) {
        this.showInviteHeader = showInviteHeader;
        // The placeholder isn't shown in search mode, so no redraw is needed then.
        if (!searching) {
            notifyDataSetChanged();
        }
    }

    public void addExternalUser(NearbyUser user) {
        // A user already nearby or already selected is ignored.
        if (!UserListUtils.containsUser(externalUsers, user) && !UserListUtils.containsUser(selectedUsers, user)) {
            externalUsers.add(user);
            if (!searching) {
                // Outside search, a matching suggestion is dropped so the user appears only once.
                int exists = UserListUtils.indexOfUser(suggestedUsers, user);
                if (exists != -1) {
                    suggestedUsers.remove(exists);
                }
                notifyDataSetChanged();
            }
        }
    }

    public void search(String term) {
        // Clears the old suggestions and turns on the empty-filtered state and the loading row
        // before results arrive. An empty or null term leaves search mode.
        suggestedUsers.clear();
        setEmptyFiltered(true);
        setShowLoading(true);
        searching = !TextUtils.isEmpty(term);
        notifyDataSetChanged();
    }

    public void addSearchResults(List<CompactUser> compactUsers, boolean clear) {
        if (clear) {
            suggestedUsers.clear();
        }
        for (int i = 0; i < compactUsers.size(); i++) {
            CompactUser u = compactUsers.get(i);
            // While searching, each result is kept unless it is already a suggestion. Outside
            // search, users already selected or nearby are skipped too.
            if ((searching || !(UserListUtils.containsUser(selectedUsers, u) || UserListUtils.containsUser(externalUsers, u))) && !UserListUtils
                   .containsUser(suggestedUsers,
                                 u)) {
                suggestedUsers.add(u);
            }
        }

        Long nextId = null;
        // The last received user's next-page id is copied onto the last kept suggestion, so paging
        // continues from there even when that received user was filtered out.
        if (compactUsers.size() > 0 && suggestedUsers.size() > 0) {
            CompactUser nextBeforeU = compactUsers.get(compactUsers.size() - 1);
            nextId = nextBeforeU.getNextBeforeId();

            CompactUser last = suggestedUsers.get(suggestedUsers.size() - 1);
            last.setNextBeforeId(nextId);
        }

        notifyDataSetChanged();

        // The loading row stays only while another page exists; if nothing was kept, nextId stays
        // null and paging stops.
        setShowLoading(nextId != null);
    }

    /**
     * Each debounced query of the search box: search mode follows the text.
     */
    public void setSearchQuery(String query) {
        search(query);
    }

    /**
     * A failed search or page request ends paging.
     */
    public void onSearchError() {
        setShowLoading(false);
    }

    /**
     * Nearby discovery runs only while its client is connected; the explaining row shows with it.
     */
    public void setNearbyEnabled(boolean enabled) {
        setShowInviteHeader(enabled);
    }

    public interface InviteUserListener extends PaginatedAdapter.ItemConsumer<User>, CheckableUserViewHolder.UserToggleListener {
    }

}
