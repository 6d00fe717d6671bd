/*
 * Holds one search outcome: the groups found, the query that produced them, and per-status group
 * counts read from a LongSparseArray keyed by status. The counts are taken out at construction, so
 * later puts into that array do not change this object, and a missing count reads as 0 through its
 * getter.
 */
package com.lormetia.frontback.groups;

import android.support.v4.util.LongSparseArray;

import com.lormetia.frontback.common.database.entities.Group;

import java.util.List;

public class GroupSearchResult {
    private List<Group> groups;

    private Integer memberCount;
    private Integer invitedCount;
    private Integer archivedCount;
    private Integer closedCount;
    private Integer joinableCount;
    private Integer approvalCount;

    /**
     * May be empty; GroupsActivity.showSearchResult shows the empty state only when this is
     * non-empty.
     */
    private CharSequence query;

    /**
     * Each count is read under its Group.InternalStatus key (deleted and incomplete are ignored). An absent key stores null,
     * which each getter reports as 0.
     */
    GroupSearchResult(List<Group> groups, LongSparseArray<Integer> counts, CharSequence query) {
        this.groups = groups;
        this.memberCount = counts.get(Group.InternalStatus.MEMBER);
        this.invitedCount = counts.get(Group.InternalStatus.INVITED);
        this.archivedCount = counts.get(Group.InternalStatus.ARCHIVED);
        this.closedCount = counts.get(Group.InternalStatus.CLOSED);
        this.joinableCount = counts.get(Group.InternalStatus.JOINABLE);
        this.approvalCount = counts.get(Group.InternalStatus.APPROVAL);
        this.query = query;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<Group> getGroups() {
        return groups;
    }

    public int getMemberCount() {
        // Unboxing a null Integer would throw, hence the check; for example, with no MEMBER entry
        // in the array this returns 0.
        return memberCount != null ? memberCount : 0;
    }

    public int getInvitedCount() {
        return invitedCount != null ? invitedCount : 0;
    }

    public int getArchivedCount() {
        return archivedCount != null ? archivedCount : 0;
    }

    public int getClosedCount() {
        return closedCount != null ? closedCount : 0;
    }

    public int getJoinableCount() {
        return joinableCount != null ? joinableCount : 0;
    }

    public int getApprovalCount() {
        return approvalCount != null ? approvalCount : 0;
    }

    public CharSequence getQuery() {
        return query;
    }
}
