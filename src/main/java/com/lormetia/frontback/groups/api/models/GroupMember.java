package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Membership;

/**
 * One entry of a group's member list as the server sends it (group_members, successes,
 * group_member): the user and that user's membership in the group. The membership arrives without
 * the local keys (group id, user id, order id); GroupRepository fills them in before storing it.
 */
public class GroupMember {

    private CompactUser user;
    private Membership membership;

    public GroupMember() {
    }

    public CompactUser getUser() {
        return user;
    }

    public void setUser(CompactUser user) {
        this.user = user;
    }

    public Membership getMembership() {
        return membership;
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }
}
