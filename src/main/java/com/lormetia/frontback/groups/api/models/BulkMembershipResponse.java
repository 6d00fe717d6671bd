/*
 * Group response for a bulk membership call, splitting the outcome into members added and users
 * that failed.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.error.RetrofitError;

import java.util.ArrayList;
import java.util.List;

public class BulkMembershipResponse extends GroupApiResponse {
    /**
     * Starts empty, while failures and failure_message stay null unless filled in.
     */
    public List<GroupMember> successes = new ArrayList<>();
    public List<CompactUser> failures;
    public String failure_message;

    public BulkMembershipResponse() {
        super(ApiErrorResponse.class);
    }

    /**
     * Runs the default constructor first so the error type is set, then records the RetrofitError.
     */
    public BulkMembershipResponse(RetrofitError error) {
        this();
        setError(error);
    }
}
