/*
 * Group response with no fields of its own, carrying only the group, its meta and any error
 * recorded from a RetrofitError.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.error.RetrofitError;

public class GroupOperationResponse extends GroupApiResponse {

    public GroupOperationResponse() {
        super(ApiErrorResponse.class);
    }
    public GroupOperationResponse(RetrofitError error) {
        this();
        setError(error);
    }
}
