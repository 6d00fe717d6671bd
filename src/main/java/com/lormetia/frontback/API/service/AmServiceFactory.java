package com.lormetia.frontback.API.service;

import com.lormetia.frontback.API.ApiErrorType;
import com.lormetia.frontback.API.ApiResult;

/**
 * Base of the responses whose error body is the back end's ApiErrorType (GroupPostResponse,
 * UserResponse, UsersResponse). A bare instance only carries an error set through setError.
 */
public class AmServiceFactory extends ApiResult<ApiErrorType> {

    public AmServiceFactory() {
        super(ApiErrorType.class);
    }
}
