/*
 * Builds a picker list from a fixed set of CaptureSelection items chosen in buildItems, plus up to
 * two inserted group rows driven by selectedItem and selectedGroup. When the picker is not private
 * it shows a single row; otherwise getViewType decides each row's type, getItemAt maps a row back
 * to a list item or to one of the two selections, and onBindViewHolder feeds both to the matching
 * view holder. Row count, types and lookups all read the same state, so they change together,
 * which setSelectedItem brings about by refreshing the whole list.
 */
package com.lormetia.frontback.capture.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.capture.vh.AudienceViewHolder;
import com.lormetia.frontback.capture.vh.GroupsPickerViewHolder;
import com.lormetia.frontback.capture.vh.PostToGroupViewHolder;
import com.lormetia.frontback.common.adapters.vh.ClickableViewHolder;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupsPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final GroupSelectionListener listener;
    private final List<CaptureSelection> groupItems = new ArrayList<>();
    /**
     * The current choice; when active it adds a type 1 row right after the row at headerCount.
     */
    private CaptureSelection selectedItem;
    /**
     * A group set from outside; it adds its own type 1 row only while active and holding a
     * different group id from selectedItem.
     */
    private CaptureSelection selectedGroup;

    private boolean isPrivate;
    /**
     * Number of items ahead of the CaptureSelection(4) entry, so also that entry's index and the
     * position of the type 3 row.
     */
    private int headerCount = 0;
    private Post post;

    public GroupsPickerAdapter(Context context, boolean isPrivate, Post post,
                               GroupSelectionListener listener) {
        // Starts as CaptureSelection(-1) rather than null, since the non-private branch of
        // getViewType calls isActive on it without a null check.
        this.selectedItem = new CaptureSelection(-1);
        this.context = context;
        this.isPrivate = isPrivate;
        this.post = post;
        this.listener = listener;

        buildItems();
    }

    /**
     * Three outcomes: no post gives [0, 1, 4, 2, 3] with headerCount 2; a post in the private feed
     * gives [0, 1, 4, 3] with headerCount 2; any other post gives [4, 2, 3] with headerCount 0.
     */
    private void buildItems() {
        if (post != null) {
            if (post.isInPrivateFeed()) {
                groupItems.add(new CaptureSelection(0));
                groupItems.add(new CaptureSelection(1));
            }
        } else {
            groupItems.add(new CaptureSelection(0));
            groupItems.add(new CaptureSelection(1));
        }
        headerCount = groupItems.size();
        groupItems.add(new CaptureSelection(4));

        if (post == null)
            groupItems.add(new CaptureSelection(2));
        else if (!post.isInPrivateFeed())
            groupItems.add(new CaptureSelection(2));

        groupItems.add(new CaptureSelection(3));
    }

    @Override
    public int getItemCount() {
        // A non-private picker always has one row, whose type and content come from selectedItem.
        return !isPrivate ? 1 : countItems();
    }

    /**
     * One row per built item, plus one for an active selectedItem and one for a distinct
     * selectedGroup; with both present and five items the count is 7.
     */
    private int countItems() {
        int count = groupItems.size();
        if (selectedItem != null && selectedItem.isActive()) {
            count++;
        }
        if (hasExtraGroupRow()) {
            count++;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_default_post_target, parent, false);
            viewHolder = new AudienceViewHolder(view, listener);
        } else if (viewType == 3) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_group_picker, parent, false);
            viewHolder = new PostToGroupViewHolder(view, listener);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_list_group, parent, false);
            viewHolder = new GroupsPickerViewHolder(view, listener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // In a non-private picker a selected selectedItem is bound directly, skipping the position
        // lookup.
        CaptureSelection selection = !isPrivate
                && selectedItem != null && selectedItem.isSelected() ?
                selectedItem : getItemAt(position);
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            GroupsPickerViewHolder viewHolder = (GroupsPickerViewHolder) baseHolder;
            viewHolder.bind(selection, selectedItem, isPrivate);
        } else if (viewType == 2) {
            AudienceViewHolder viewHolder = (AudienceViewHolder) baseHolder;
            viewHolder.bind(selection, selectedItem, isPrivate, post != null);
        } else if (viewType == 3) {
            PostToGroupViewHolder viewHolder = (PostToGroupViewHolder) baseHolder;
            viewHolder.bind(post != null);
        }
    }

    /**
     * No notify happens here, so rows built from selectedGroup change only at the next refresh,
     * such as the one setSelectedItem triggers.
     */
    public void setSelectedGroup(Group selectedGroup) {
        if (selectedGroup != null) {
            this.selectedGroup = new CaptureSelection(selectedGroup);
        } else {
            this.selectedGroup = null;
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public long getHeaderId(int pos) {
        // Modes 4 and 6 share header id 1, so they sit under one divider; in this sticky header
        // library a negative id means the row gets no header.
        CaptureSelection capture = getItemAt(pos);
        switch (capture.getMode()) {
            case 4:
            case 6:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_divider, parent, false);
        return new ClickableViewHolder(view);
    }

    /**
     * The divider from onCreateHeaderViewHolder needs nothing per position, so nothing is bound.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void setSelectedItem(CaptureSelection selectedItem) {
        // Skips the full refresh when the new selection equals the current one; otherwise the
        // refresh is needed, because count, view types and lookups all depend on selectedItem.
        if (this.selectedItem == null || !this.selectedItem.equals(selectedItem)) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }
    }

    /** Same as setSelectedItem; the name MovePostActivity calls. */
    public void setSelection(CaptureSelection selection) {
        setSelectedItem(selection);
    }

    public CaptureSelection getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position, selectedItem);
    }

    /**
     * Type 2 and 3 rows past headerCount skip the inserted rows to reach their groupItems index,
     * so position 6 in the getViewType example maps to index 4. A type 1 row returns selectedItem
     * when it is active and the row is at headerCount + 1 or the picker is not private, otherwise
     * selectedGroup.
     */
    private CaptureSelection getItemAt(int position) {
        int viewType = getViewType(position, selectedItem);
        CaptureSelection item;
        if (viewType == 2 || viewType == 3) {
            if (position <= headerCount) {
                item = groupItems.get(position);
            } else {
                if (selectedItem != null && selectedItem.isActive()) {
                    position--;
                }
                if (hasExtraGroupRow()) {
                    position--;
                }
                item = groupItems.get(position);
            }
        } else {
            if ((!isPrivate || position == headerCount + 1)
                    && selectedItem != null && selectedItem.isActive()) {
                item = selectedItem;
            } else {
                item = selectedGroup;
            }
        }
        return item;
    }

    /**
     * Example with no post, private, selectedItem active and a distinct selectedGroup: headerCount
     * 2 and seven rows, typed 2, 2, 3, 1, 1, 2, 2. Position 2 is the type 3 row, 3 holds
     * selectedItem, 4 holds selectedGroup, and the rest are built items.
     */
    private int getViewType(int position, CaptureSelection selectedItem) {
        int viewType;
        if (!isPrivate) {
            // With a single row, an active selectedItem shows as a group row and otherwise the row
            // falls back to type 2.
            viewType = selectedItem.isActive() ? 1 : 2;
        } else {
            if (position ==  headerCount) {
                viewType = 3;
            } else if (selectedItem != null && selectedItem.isActive()) {
                if (position == headerCount + 1) {
                    viewType = 1;
                } else if (hasExtraGroupRow() && position == headerCount + 2) {
                    viewType = 1;
                } else {
                    viewType = 2;
                }
            } else if (hasExtraGroupRow() && position == headerCount + 1) {
                viewType = 1;
            } else {
                viewType = 2;
            }
        }
        return viewType;
    }

    /**
     * The id to compare is -1 when selectedItem is inactive, so an active selectedGroup with group
     * id 7 then counts as a separate row; if both hold group 7 the row is left out.
     */
    private boolean hasExtraGroupRow() {
        long id = selectedItem != null && selectedItem.isActive() ?
                selectedItem.getGroup().getId() : -1;
        return selectedGroup != null && selectedGroup.isActive()
                && selectedGroup.getGroup().getId() != id;
    }

    public interface GroupSelectionListener {
        void onGroupSelected(CaptureSelection selection);
    }
}
