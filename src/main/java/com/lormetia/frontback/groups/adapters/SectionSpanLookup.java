/*
 * Gives the span layout for the groups grid. Invited and approval rows, and positions without a
 * group, take headerSpan and start at index 0; other rows defer to GridSpanSizeLookup, and
 * GroupsAdapter.bindItem reads both values to weight badge cells.
 */
package com.lormetia.frontback.groups.adapters;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.grid.GridSpanSizeLookup;

public class SectionSpanLookup extends GridSpanSizeLookup {
    private GroupsAdapter adapter;
    private int headerSpan;

    public SectionSpanLookup(GroupsAdapter adapter, int headerSpan) {
        super(adapter);
        this.adapter = adapter;
        this.headerSpan = headerSpan;
    }

    @Override
    public int getSpanSize(int position) {
        Group g = adapter.getItem(position);
        return g != null ? (g.isApprovalInternally() || g.isInvitedInternally()) ? headerSpan : super.getSpanSize(position) :
               headerSpan;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        Group g = adapter.getItem(position);
        return (g != null && (!g.isApprovalInternally() && !g.isInvitedInternally())) ? super.getSpanIndex(position, spanCount) : 0;
    }
}
