/*
 * Feeds a RecyclerView with blocked users, showing a single placeholder row for an error or an
 * empty list, and lets the list be narrowed by username through a Filter. setUsers and
 * setShowingError replace the state and refresh every row. The filter's output is kept in
 * filteredUsers, which, when non-null, takes over position lookup and item count from users. Taps
 * and long presses on a row go to the ItemActionListener with the adapter position and the bound
 * user, and removeUser drops a user from both lists.
 */
package com.lormetia.frontback.settings.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
  private final LayoutInflater inflater;
  private final UserFilter filter = new UserFilter();
  private final ItemActionListener listener;
  /**
   * Full list from setUsers; null before any data arrives and after setShowingError.
   */
  private List<CompactUser> users;
  /**
   * Matches for the last non-empty query; null means no filter is active, so users is read
   * directly.
   */
  private List<CompactUser> filteredUsers;
  /**
   * While true, every row is rendered with the error layout.
   */
  private boolean showingError;

  public BlockedUsersAdapter(Context context, ItemActionListener listener) {
    inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // -1 inflates the error layout, 0 the empty-list layout, and any other value the user row;
    // both placeholders use the bare PlaceholderViewHolder since they show no data.
    return viewType == -1 ? new PlaceholderViewHolder(
        inflater.inflate(R.layout.item_error, parent, false)) :
        viewType == 0 ? new PlaceholderViewHolder(
            inflater.inflate(R.layout.item_manage_blocked_users_empty,
                parent,
                false)) : new ViewHolder(inflater.inflate(R.layout.item_list_user, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Placeholder rows have nothing to bind, so only user rows receive a user.
    if (holder instanceof ViewHolder) {
      ((ViewHolder) holder).bind(getUser(position));
    }
  }

  /**
   * Reads from filteredUsers when a filter is active, otherwise from users; a position past the
   * end yields null instead of throwing.
   */
  private CompactUser getUser(int position) {
    CompactUser user = null;
    if (filteredUsers != null) {
      if (filteredUsers.size() > position) {
        user = filteredUsers.get(position);
      }
    } else {
      if (users != null && users.size() > position) {
        user = users.get(position);
      }
    }
    return user;
  }

  @Override
  public int getItemCount() {
    // With a filter active the count is the number of matches, possibly 0; otherwise a null or
    // empty users list still reports 1 so the one placeholder row shows. Example: three users and
    // no filter give 3, users null gives 1.
    return filteredUsers != null ? filteredUsers.size()
        : users != null && users.size() > 0 ? users.size() : 1;
  }

  // -1: error row, 0: empty list row, 1: user row
  @Override
  public int getItemViewType(int position) {
    // The type is the same for every position and looks at users, not filteredUsers, so a query
    // matching nothing shows zero rows rather than the empty placeholder.
    return showingError ? -1 : (users != null && !users.isEmpty()) ? 1 : 0;
  }

  public void setUsers(List<CompactUser> users) {
    this.users = users;
    // New data clears any earlier error state.
    showingError = false;
    notifyDataSetChanged();
  }

  public void setShowingError(boolean showingError) {
    this.showingError = showingError;
    // Clearing users makes getItemCount return 1 when no filter is active, so a single error row
    // is shown.
    users = null;
    notifyDataSetChanged();
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  /**
   * Removes by equality from both lists; index must be the row's position in whichever list is
   * displayed, because it is what notifyItemRemoved reports.
   */
  public void removeUser(CompactUser compactUser, int index) {
    if (filteredUsers != null) {
      filteredUsers.remove(compactUser);
    }
    if (users != null) {
      users.remove(compactUser);
    }
    // When the unfiltered list empties, the count stays 1 while the row type turns into the empty
    // placeholder, so a full refresh is needed instead of a removal notice.
    if (filteredUsers == null && users != null && users.isEmpty()) {
      notifyDataSetChanged();
    } else {
      notifyItemRemoved(index);
    }
  }

  /**
   * Row callbacks; the position comes from getAdapterPosition, which can be
   * RecyclerView.NO_POSITION while the row is being removed.
   */
  public static interface ItemActionListener {
    public void onUserClicked(int position, CompactUser user);

    public void onUserLongClicked(int position, CompactUser user);
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.item_list_user_image)
    SimpleDraweeView image;
    @BindView(R.id.item_list_user_primary_text)
    TextView username;
    @BindView(R.id.item_list_user_secondary_text)
    TextView name;
    @BindView(R.id.item_list_user_follow_user)
    View followButton;
    private CompactUser user;

    ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
      ButterKnife.bind(this, itemView);
      // The follow button in the user row layout is hidden for every row of this list.
      followButton.setVisibility(View.GONE);
    }

    void bind(CompactUser composedUser) {
      // Kept so the click handlers report the same user that is displayed.
      this.user = composedUser;
      ImageRequest.fromUri(composedUser.getMedium_avatar_url()).into(image);
      username.setText(composedUser.getUsername());
      name.setText(composedUser.getName());
    }

    @Override
    public void onClick(View v) {
      listener.onUserClicked(getAdapterPosition(), user);
    }

    @Override
    public boolean onLongClick(View v) {
      listener.onUserLongClicked(getAdapterPosition(), user);
      return true;
    }
  }

  /**
   * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
   * thread.
   */
  class UserFilter extends Filter {
    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
      FilterResults results = null;
      // A null or empty query, or no users yet, returns null results, which publishResults turns
      // into no active filter.
      if (BlockedUsersAdapter.this.users != null && charSequence != null && charSequence.length() != 0) {
        String query = String.valueOf(charSequence);
        List<CompactUser> filteredUsers = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
          CompactUser user = users.get(i);
          // Case-sensitive substring test on the username: query "ann" matches "joanna" but not
          // "Anna".
          if (user.getUsername().contains(query)) {
            filteredUsers.add(user);
          }
        }
        results = new Filter.FilterResults();
        results.values = filteredUsers;
        results.count = filteredUsers.size();
      }
      return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
      if (filterResults == null) {
        filteredUsers = null;
      } else {
        // Unchecked cast of the list built in performFiltering.
        filteredUsers = (List<CompactUser>) filterResults.values;
      }
      notifyDataSetChanged();
    }
  }

  private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    PlaceholderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
