/*
 * Group response for one membership; group_member is null unless filled, and the error constructor
 * runs the default one before recording the error.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.error.RetrofitError;

public class GroupMembershipResponse extends GroupApiResponse {
    public GroupMembershipResponse() {
        super(ApiErrorResponse.class);
    }

    public GroupMembershipResponse(RetrofitError error) {
        this();
        setError(error);
    }

    public GroupMember group_member;
}
