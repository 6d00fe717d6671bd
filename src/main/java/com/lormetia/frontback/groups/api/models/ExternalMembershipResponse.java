/*
 * ApiResult holding one ExternalMembership, with ApiErrorResponse as the error type.
 */
package com.lormetia.frontback.groups.api.models;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.API.ApiResult;
import com.lormetia.frontback.error.RetrofitError;

public class ExternalMembershipResponse extends ApiResult<ApiErrorResponse> {

    public ExternalMembershipResponse() {
        super(ApiErrorResponse.class);
    }

    /**
     * Calls the default constructor before setError, so the error class is in place when the error
     * is recorded.
     */
    public ExternalMembershipResponse(RetrofitError error) {
        this();
        setError(error);
    }

    public ExternalMembership external_membership;
}
