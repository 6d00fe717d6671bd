/*
 * Group response carrying a member list that starts empty and can be swapped out or appended to.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.error.RetrofitError;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersResponse extends GroupApiResponse {

    public GroupMembersResponse() {
        super(ApiErrorResponse.class);
    }

    public GroupMembersResponse(RetrofitError error) {
        this();
        setError(error);
    }

    private List<GroupMember> group_members = new ArrayList<>();

    public List<GroupMember> getMembershipsWrapper() {
        return group_members;
    }

    /**
     * Replaces the list reference itself; after setUsers(null), getMembershipsWrapper returns null
     * and addUsers throws NullPointerException.
     */
    public void setUsers(List<GroupMember> users) {
        this.group_members = users;
    }

    /**
     * Appends in order to the current list, so two calls adding 3 and 2 members leave 5; a null
     * argument throws NullPointerException.
     */
    public void addUsers(List<GroupMember> users) {
        group_members.addAll(users);
    }
}
