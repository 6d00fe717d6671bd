/*
 * Shows a paged list of User objects with sticky section headers, built on PaginatedAdapter with a
 * List of users as its data. onUsersLoaded appends each response's users to the current list under
 * a lock. It then moves the next-before id onto the new last user and stores the list again
 * through setDataAndNotify, which sets the loading row from the last user's hasNextId. In contact
 * mode (listType 5) contacts get a separate row layout, and headers split users with or without
 * contact matches; in other modes all rows share listType and headers split by follow state. For
 * list types 1 and 2, the empty state uses a people-specific row bound with the list type, current
 * user and hasMatchingContacts.
 */
package com.lormetia.frontback.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.PeopleEmptyViewHolder;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.friends.adapters.vh.PeopleHeaderViewHolder;
import com.lormetia.frontback.friends.adapters.vh.PeopleViewHolder;
import com.lormetia.frontback.friends.adapters.vh.UnknownContactViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PeopleAdapter extends PaginatedAdapter<List<User>, User, SubscriptionViewHolder<User>> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction: true exactly when listType is 5.
     */
    private final boolean contactMode;
    /**
     * Guards the reads and in-place changes of the user list in the methods below; clearData
     * synchronizes on the adapter itself, not on this object.
     */
    private final Object lock = new Object();

    private int listType;
    private PeopleAdapter.PeopleAdapterListener listener;
    private User currentUser;
    private boolean hasMatchingContacts;

    public PeopleAdapter(ItemConsumer<User> itemConsumer, int listType, CurrentUserManager currentUserManager, CompactUser currentUser, PeopleAdapterListener listener) {
        super(itemConsumer);
        this.contactMode = listType == 5;
        this.listType = listType;
        this.currentUser = currentUser;
        this.listener = listener;
        // Computed once from whether currentUserManager treats the given user as the current user,
        // and only used when binding the people empty row.
        hasMatchingContacts = currentUserManager.isCurrentUser(currentUser);
    }

    @Override
    protected void onDataReleased(List<User> users) {
        // When appending, the list passed here is the same object that setDataAndNotify then
        // stores again.
        onUsersReleased(users);
    }

    @Override
    public User getItem(int position) {
        List<User> users = getData();
        // Returns null past the end of the list, for example at the loading row's position.
        return users != null && position < users.size() ? users.get(position) : null;
    }

    public long[] getNonContactUserIds() {
        synchronized (lock) {
            List<User> users = getData();
            if (users == null) {
                return new long[0];
            }
            // Sized for every user, then trimmed to the k that are neither contacts nor followed:
            // for 5 users with 2 such, the result has length 2.
            long[] result = new long[users.size()];
            int k = 0;
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                if (!user.isAContact() && !user.is_following()) {
                    result[k] = user.getId();
                    k++;
                }
            }
            return Arrays.copyOfRange(result, 0, k);
        }
    }

    /**
     * Duplicate ids in the array collapse in the set, and users not in the list are ignored.
     */
    public void markFollowed(long[] ids) {
        synchronized (lock) {
            Set<Long> idsSet = new HashSet<>();
            for (long id : ids) {
                idsSet.add(id);
            }
            List<User> users = getData();
            if (users != null) {
                for (User user : users) {
                    if (idsSet.contains(user.getId())) {
                        user.setIs_following(true);
                    }
                }
                // The range runs to getItemCount, so it also covers the trailing loading row.
                notifyItemRangeChanged(0, this.getItemCount());
            }
        }
    }

    public void setUserFollowing(long userId, boolean following) {
        // Only the first user with a matching id is updated; the new state is also passed as the
        // change payload.
        for (int i = 0; i < this.getData().size(); i++) {
            User user = this.getItem(i);
            if (user != null && user.getId() == userId) {
                notifyItemChanged(i, following);
                user.setIs_following(following);
                break;
            }
        }
    }

    protected void onUsersReleased(List<User> users) {
    }

    @Override
    public int getDataCount() {
        return getData() != null ? getData().size() : 0;
    }

    @Override
    protected int getItemType(int position) {
        return resolveItemType(position);
    }

    private int resolveItemType(int position) {
        User item = this.getItem(position);
        // In contact mode, contacts get type 5 (contact layout) and others type 1. Otherwise every
        // row uses listType: with listType 3, every row is type 3 and uses the user layout.
        return item != null && contactMode ? typeOfContact(item) : listType;
    }

    private int getHeaderType(int position) {
        User item = this.getItem(position);
        // Header ids: in contact mode 2 for a contact or a user with a matching contact, else 3;
        // otherwise 0 when followed and 1 when not. Non-user positions get -1. Adjacent rows with
        // the same id share one sticky header.
        return item != null ? (this.contactMode ? getMatchingContactType(item) : (item.is_following() ? 0 : 1)) : -1;
    }

    private int typeOfContact(User item) {
        return item.isAContact() ? 5 : 1;
    }

    private int getMatchingContactType(User item) {
        return (item.hasAMatchingContact() || item.isAContact()) ? 2 : 3;
    }

    @Override
    public long getItemId(int position) {
        List<User> users = getData();
        // User rows use the user id as item id; any other position gets -1.
        return users != null && position < users.size() ? users.get(position).getId() : -1;
    }

    @Override
    public SubscriptionViewHolder<User> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 5 only arises in contact mode, for users that are contacts.
        if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_contact, parent, false);
            return new UnknownContactViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user, parent, false);
            return new PeopleViewHolder(v, listener);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return getHeaderType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_section_header, parent, false);
        return new PeopleHeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        PeopleHeaderViewHolder vh = ((PeopleHeaderViewHolder) holder);
        vh.bindHeader(getHeaderType(position), contactMode);
    }

    public void onUsersLoaded(UsersResponse users) {
        synchronized (lock) {
            // Clears the marker on the previous last user first, so after appending only the new
            // last user can carry a next-before id.
            clearNextBeforeId();

            List<User> newUsers = appendUsers(users.users);

            if (users.meta != null) {
                // Without meta no marker is set on the new last user.
                setNextBeforeId2(newUsers, users.meta.getNext_before_id());
            }
            setDataAndNotify(newUsers);
        }
    }

    private List<User> appendUsers(List<CompactUser> users) {
        synchronized (lock) {
            List<User> currentUsers = getData();
            if (currentUsers == null) {
                // The first page copies the response list; later pages are appended to the
                // existing list in place.
                currentUsers = new ArrayList<>(users);
            } else {
                currentUsers.addAll(users);
            }
            return currentUsers;
        }
    }

    private void clearNextBeforeId() {
        synchronized (lock) {
            List<User> users = getData();
            if (users != null && !users.isEmpty()) {
                users.get(users.size() - 1).setNextBeforeId(null);
            }
        }
    }

    private void setNextBeforeId2(List<User> users, Long nextBeforeId) {
        // A null id or an empty list leaves the users unchanged.
        if (nextBeforeId != null && users.size() > 0) {
            users.get(users.size() - 1).setNextBeforeId(nextBeforeId);
        }
    }

    @Override
    public int getBlankLayout() {
        return this.usesEmptyLayout() ? R.layout.item_people_view_empty : super.getBlankLayout();
    }

    private boolean usesEmptyLayout() {
        // List types 1 and 2 get the people empty layout and holder; other types fall back to the
        // base blank row.
        return listType == 2 || listType == 1;
    }

    @Override
    public RecyclerView.ViewHolder createBlankViewHolder(ViewGroup parent) {
        if (usesEmptyLayout()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(getBlankLayout(), parent, false);
            return new PeopleEmptyViewHolder(v, listener);
        }
        return super.createBlankViewHolder(parent);
    }

    @Override
    public void onBindBlank(RecyclerView.ViewHolder holder) {
        // The holder class, chosen in createBlankViewHolder, decides which bind runs.
        if (holder instanceof PeopleEmptyViewHolder) {
            ((PeopleEmptyViewHolder) holder).bind(this.listType, this.hasMatchingContacts, this.currentUser);
        } else {
            super.onBindBlank(holder);
        }
    }

    public interface PeopleAdapterListener extends
            PeopleEmptyViewHolder.Listener, FollowUserButton.OnFollowListener, PeopleViewHolder.PersonClickListener {

    }
}
