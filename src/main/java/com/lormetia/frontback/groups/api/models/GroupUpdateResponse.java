/*
 * Group response with no fields of its own, carrying only the group, its meta and any error
 * recorded from a RetrofitError.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.error.RetrofitError;

public class GroupUpdateResponse extends GroupApiResponse {
    public GroupUpdateResponse() {
        super(ApiErrorResponse.class);
    }

    public GroupUpdateResponse(RetrofitError error) {
        this();
        setError(error);
    }
}
