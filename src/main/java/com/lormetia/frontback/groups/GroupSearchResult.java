package com.lormetia.frontback.groups;

import android.support.v4.util.LongSparseArray;

import com.lormetia.frontback.common.database.entities.Group;

import java.util.List;

/**
 * Holds one search's matching groups, their per-key counts and the query that produced them.
 */
public class GroupSearchResult {
    private List<Group> groups;

    private Integer memberCount;
    private Integer invitedCount;
    private Integer archivedCount;
    private Integer closedCount;
    private Integer joinableCount;
    private Integer approvalCount;

    private CharSequence query;

    /**
     * Only keys 0, 1, 2, 3, 4 and 6 are read (2: groups waiting for approval); other keys are ignored. An absent key stores null,
     * which each getter reports as 0.
     */
    GroupSearchResult(List<Group> groups, LongSparseArray<Integer> counts, CharSequence query) {
        this.groups = groups;
        this.memberCount = counts.get(0L);
        this.invitedCount = counts.get(1L);
        this.archivedCount = counts.get(3L);
        this.closedCount = counts.get(4L);
        this.joinableCount = counts.get(6L);
        this.approvalCount = counts.get(2L);
        this.query = query;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public int getMemberCount() {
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
