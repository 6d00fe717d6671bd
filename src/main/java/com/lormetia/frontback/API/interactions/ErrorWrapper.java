/*
 * Shared stateless Func1 that converts any Throwable into a value by wrapping it in a new
 * ApiResponse, so the error becomes an ordinary item.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ApiResponse;

import rx.functions.Func1;

final class ErrorWrapper implements Func1<Throwable, ApiResponse> {
  private static final ErrorWrapper INSTANCE = new ErrorWrapper();

  private ErrorWrapper() {
  }

  public static Func1<Throwable, ApiResponse> getInstance() {
    return INSTANCE;
  }

  @Override public ApiResponse call(Throwable throwable) {
    return new ApiResponse(throwable);
  }
}
