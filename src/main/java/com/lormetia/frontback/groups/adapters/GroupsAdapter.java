/*
 * Feeds a grid of groups split into sections by each group's status, with one sticky header per
 * section. getItemType picks a row's view holder from the group's status flags, and getGroupType
 * maps the same flags to a section number that serves as the header id. setSearchResult stores
 * per-status counts from a search response, and getColumnIndex uses them to find a row's column
 * inside its own section. Until setSearchResult runs, every count is zero. A SectionSpanLookup
 * given through setSectionDecoration supplies the span size and index that bindItem uses to weight
 * badge cells.
 */
package com.lormetia.frontback.groups.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.grid.SectionAdapter;
import com.lormetia.frontback.groups.GroupSearchResult;
import com.lormetia.frontback.groups.adapters.vh.BaseGroupViewHolder;
import com.lormetia.frontback.groups.adapters.vh.GroupBadgeViewHolder;
import com.lormetia.frontback.groups.adapters.vh.GroupSelectionViewHolder;
import com.lormetia.frontback.groups.adapters.vh.GroupsHeaderViewHolder;
import com.lormetia.frontback.groups.adapters.vh.InvitedGroupViewHolder;

import java.util.List;

public class GroupsAdapter extends PaginatedAdapter<List<Group>, Group, SubscriptionViewHolder<Group>> implements SectionAdapter<RecyclerView.ViewHolder>,
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private final GroupAdapterListener listener;
    private final int spanCount;
    private final int layoutResId;
    private int invitedCount;
    private int memberCount;
    private int closedCount;
    private int joinableCount;
    private int archivedCount;
    private int approvalCount;
    /**
     * The row whose group has this id is marked selected in bindItem.
     */
    private long selectedGroupId = -1;
    private SectionSpanLookup sectionDecoration;
    private long highlightedId;
    private long currentUserId;

    public GroupsAdapter(ItemConsumer<Group> consumer, GroupAdapterListener listener, int spanCount) {
        // Defaults the blank layout, which getBlankLayout returns, to the "no group" view.
        this(consumer, listener, spanCount, R.layout.item_group_view_no_group);
    }

    public GroupsAdapter(ItemConsumer<Group> consumer, GroupAdapterListener listener, int spanCount, int layoutResId) {
        super(consumer);
        this.listener = listener;
        this.spanCount = spanCount;
        this.layoutResId = layoutResId;
    }

    /**
     * The signed-in user changed: rows are bound again for that user.
     */
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }

    public void setHighlightedId(long id) {
        this.highlightedId = id;
        notifyDataSetChanged();
    }

    @Override public int getDataCount() {
        List<Group> data = getData();
        return data == null ? 0 : data.size();
    }

    @Override
    public Group getItem(int position) {
        List<Group> data = getData();
        // Out-of-range positions, such as rows past the data or -1, give null, and callers treat
        // null as "no group here".
        return data != null && position < data.size() && position >= 0 ? data.get(position) : null;
    }

    @Override protected SubscriptionViewHolder<Group> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseGroupViewHolder holder;
        // View type 1 (a member or other group) inflates the member layout with a badge holder.
        // Type 3 (approval) gets a selection holder, and any other type, including 2 (invited),
        // gets an invited holder on the list layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_group_member, parent, false);
            holder = new GroupBadgeViewHolder(itemView, true, listener);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_group, parent, false);
            holder = viewType == 3 ? new GroupSelectionViewHolder(itemView, listener) : new InvitedGroupViewHolder(itemView, listener);
        }
        return holder;
    }

    @Override protected void bindItem(SubscriptionViewHolder<Group> holder, Group item, int position) {
        holder.itemView.setSelected(item.getId() == selectedGroupId);

        // Badge cells are weighted by the columns left in their row; e.g. spanCount 3 and span
        // index 1 give 1f / (3 - 1) = 0.5. This is skipped while no span lookup is set.
        if (holder instanceof GroupBadgeViewHolder && sectionDecoration != null) {
            ((GroupBadgeViewHolder) holder)
                    .setPercentWeight(sectionDecoration.getSpanSize(position) > 1, 1f / (spanCount - sectionDecoration.getSpanIndex(position, spanCount)));
        }
        super.bindItem(holder, item, position);
    }

    @Override protected int getItemType(int position) {
        Group group = getItem(position);
        // The invited flag is tested before the approval flag, so a group with both flags is typed
        // 2. A position without a group falls back to the blank type.
        return group != null ? (group.isInvitedInternally() ? 2 : group.isApprovalInternally() ? 3 : 1) : getBlankType();
    }

    @Override public long getHeaderId(int position) {
        // The sticky header library draws one header for each run of adjacent rows sharing an id,
        // so rows of the same status share the section number as their header.
        return getGroupType(position);
    }

    @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_section_header, parent, false);
        return new GroupsHeaderViewHolder(view);
    }

    @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When the position is reported as the loading row, the header is bound from the group
        // just before it, because the loading row has no group of its own.
        if (isLoading(position)) {
            position--;
        }
        Group group = getItem(position);
        if (group != null) {
            ((GroupsHeaderViewHolder) holder).bindHeader(group, getGroupType(position), getInvitedCount());
        }
    }

    @Override protected void onDataReleased(List<Group> items) {

    }

    public int getGroupType(int columnIndex) {
        // Takes an adapter position. The order of checks sets the precedence: invited 1, approval
        // 6, member 2, archived 3, closed 4, joinable 5. A missing group, or one with none of
        // these flags, gives -1.
        int rowType = -1;
        Group nextGroup = getItem(columnIndex);
        if (nextGroup != null) {
            if (nextGroup.isInvitedInternally()) {
                rowType = 1;
            }
            else if (nextGroup.isApprovalInternally()) {
                rowType = 6;
            }
            else if (nextGroup.isMemberInternally()) {
                rowType = 2;
            }
            else if (nextGroup.isArchivedInternally()) {
                rowType = 3;
            }
            else if (nextGroup.isClosedInternally()) {
                rowType = 4;

            }
            else if (nextGroup.isJoinableInternally()) {
                rowType = 5;
            }
        }

        return rowType;
    }

    private int getInvitedCount() {
        return invitedCount;
    }

    public void setSearchResult(GroupSearchResult response) {
        invitedCount = response.getInvitedCount();
        memberCount = response.getMemberCount();
        joinableCount = response.getJoinableCount();
        // The archived count applies only to an unfiltered list; with a query it is zero (a search
        // lists no archived or closed group).
        if (response.getQuery().length() == 0) {
            archivedCount = response.getArchivedCount();
        } else {
            archivedCount = 0;
        }

        approvalCount = response.getApprovalCount();
        // Closed groups are whatever the other counts leave over. E.g. 20 groups, 2 invited, 5
        // member, 3 archived, 4 joinable and 1 approval give 20 - 15 = 5 closed.
        closedCount = response.getGroups().size() - invitedCount - memberCount - archivedCount - joinableCount -
                approvalCount;
    }

    @Override public int getBlankLayout() {
        return layoutResId;
    }

    // Column inside the section, counted from the first row of that section: the rows are ordered
    // invited, approval, member, closed, archived, joinable (GroupsTable.searchGroups), and only the
    // sections listed before the row's own are subtracted.
    @Override public int getColumnIndex(int position) {
        Group group = getItem(position);
        if (group != null && group.isClosedInternally()) {
            // E.g. spanCount 3, invited 2, approval 1, member 5, closed row at position 10: (10 -
            // 8) % 3 = 2.
            return (position - memberCount - approvalCount - invitedCount) % spanCount;
        }
        else if (group != null && group.isArchivedInternally()) {
            return (position - closedCount - memberCount - approvalCount - invitedCount) % spanCount;
        }
        else if (group != null && group.isJoinableInternally()) {
            return (position - closedCount - archivedCount - memberCount - approvalCount - invitedCount) % spanCount;
        }
        else if (group != null && group.isInvitedInternally()) {
            return position % spanCount;
        }
        else if (group != null && group.isApprovalInternally()) {
            return (position - invitedCount) % spanCount;
        }
        // E.g. spanCount 3, invitedCount 2, approvalCount 0, position 6: (6 - 0 - 2) % 3 = 1.
        return (position - approvalCount - invitedCount) % spanCount;
    }

    @Override public int getSpanCount() {
        return spanCount;
    }

    /**
     * The empty state of a search that matched nothing is the adapter's empty-filtered row.
     */
    public void setShowEmptyState(boolean showEmptyState) {
        setEmptyFiltered(showEmptyState);
    }

    public void setSectionDecoration(SectionSpanLookup sectionDecoration) {
        // While this is null, bindItem leaves badge weights untouched.
        this.sectionDecoration = sectionDecoration;
    }

    public interface GroupAdapterListener extends BaseGroupViewHolder.GroupActionListener {
    }
}
