/*
 * ApiResult bound to ApiErrorResponse; the second constructor also stores a RetrofitError through
 * setError.
 */
package com.lormetia.frontback.API.services;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.API.ApiResult;
import com.lormetia.frontback.error.RetrofitError;

public class ErrorAdapter extends ApiResult<ApiErrorResponse> {

  public ErrorAdapter() {
    super(ApiErrorResponse.class);
  }

  public ErrorAdapter(RetrofitError e) {
    this();
    setError(e);
  }
}
