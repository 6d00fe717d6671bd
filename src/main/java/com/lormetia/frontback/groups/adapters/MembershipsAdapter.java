/*
 * Shows a group's memberships from a database Cursor, one row per cursor row, with sticky headers
 * keyed on each membership's status. Rows are mapped on demand by MembershipGetResolver, while
 * getItemId reads the user_group__id column directly to give stable ids. The group passed to
 * setGroup is handed to both rows and headers, and setting it invalidates the registered header
 * decoration so the headers rebind. Cursors released by the base class are closed in
 * onDataReleased.
 */
package com.lormetia.frontback.groups.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.resolvers.MembershipGetResolver;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.groups.adapters.vh.MembershipHeaderViewHolder;
import com.lormetia.frontback.groups.adapters.vh.MembershipViewHolder;

public class MembershipsAdapter extends PaginatedAdapter<Cursor, Membership, SubscriptionViewHolder<Membership>> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter {
    private MembershipViewHolder.MembershipActionListener listener;
    private Group group;
    private com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headerChangeListener;

    @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder h, int position) {
        bindHeader((MembershipHeaderViewHolder) h, position);
    }

    private MembershipGetResolver mapper = new MembershipGetResolver();


    public MembershipsAdapter(ItemConsumer<Membership> consumer, MembershipAdapterListener listener) {
        super(consumer);
        this.listener = listener;
        setHasStableIds(true);
    }


    @Override
    public int getDataCount() {
        return getData() == null ? 0 : getData().getCount();
    }

    @Override
    public Membership getItem(int position) {
        Cursor data = getData();
        // A position that isn't a cursor row gives null.
        return CursorUtils.moveToPositionSafely(data, position) ? mapper.mapFromCursor(data) : null;
    }

    @Override
    public long getItemId(int position) {
        Cursor data = getData();
        // Positions outside the cursor, such as a loading row, fall back to the base class's id.
        return CursorUtils.moveToPositionSafely(data, position) ?
               data.getLong(data.getColumnIndex("user_group__id")) :
               super.getItemId(position);
    }

    @Override protected SubscriptionViewHolder<Membership> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_group, parent, false);
        return new MembershipViewHolder(itemView, listener);
    }

    @Override protected void bindItem(SubscriptionViewHolder<Membership> holder, Membership item, int position) {
        // Rows need the current group as well as the membership to render.
        if (holder instanceof MembershipViewHolder) {
            ((MembershipViewHolder) holder).bindMembership(item, group);
        }
        else {
            super.bindItem(holder, item, position);
        }

    }

    @Override
    protected void onDataReleased(Cursor data) {
        // The adapter owns each cursor it is given and closes it once it is released.
        data.close();
    }

    @Override protected int getItemType(int position) {
        // Every row uses one view type, so onCreateItemViewHolder always makes a
        // MembershipViewHolder.
        return 1;
    }

    @Override
    public long getHeaderId(int position) {
        return getRowType(position);
    }


    public MembershipHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_section_header, parent, false);
        return new MembershipHeaderViewHolder(view);
    }

    public void bindHeader(MembershipHeaderViewHolder holder, int position) {
        holder.bindHeader(group, getRowType(position));
    }

    public int getRowType(int position) {
        // Precedence follows the order of checks: invited 1, approval 5, member 2, archived 3,
        // closed 4. A missing membership, or one with none of these flags, gives -1.
        int rowType = -1;
        Membership membership = getItem(position);
        if (membership != null) {
            if (membership.isInvitedInternally()) {
                rowType = 1;
            }
            else if (membership.isApprovalInternally()) {
                rowType = 5;
            }
            else if (membership.isMemberInternally()) {
                rowType = 2;
            }
            else if (membership.isArchivedInternally()) {
                rowType = 3;
            }
            else if (membership.isClosedInternally()) {
                rowType = 4;
            }
        }
        return rowType;
    }

    public void setGroup(Group group) {
        this.group = group;
        // Headers show data of the group, so the cached sticky headers are invalidated. With no
        // decoration set, the change appears only when headers are next bound.
        if (headerChangeListener != null) {
            headerChangeListener.invalidateHeaders();
        }
    }

    @Override public int getBlankLayout() {
        return R.layout.item_grid_no_members;
    }

    public void setHeaderChangeListener(com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headerChangeListener) {
        this.headerChangeListener = headerChangeListener;
    }

    /**
     * Shows the rows of a new cursor; the previous one is closed.
     */
    public void changeCursor(Cursor cursor) {
        setDataAndNotify(cursor);
    }

    /**
     * Ends paging: the loading row goes, so an empty list shows the blank row.
     */
    public void onLoadingFinished() {
        hideLoading();
    }

    public void stopLoading() {
        hideLoading();
    }

    public void setHeaderEnabled(boolean enabled) {
        // Both this and setLoadingEnabled switch the base class's loading row.
        setShowLoading(enabled);
    }

    public void setLoadingEnabled(boolean enabled) {
        setShowLoading(enabled);
    }

    /**
     * Closes the cursor in use; called when the screen goes away.
     */
    public void release() {
        clearData();
    }

    public interface MembershipAdapterListener extends MembershipViewHolder.MembershipActionListener {

    }

}
