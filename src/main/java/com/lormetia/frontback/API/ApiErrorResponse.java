/*
 * Error reply whose code and message sit inside a nested meta object.
 */
package com.lormetia.frontback.API;

public class ApiErrorResponse implements ErrorInfo {

  public ErrorMeta meta;

  @Override public String getMessage() {
    // Returns null when the reply had no meta.
    return meta != null ? meta.error_message : null;
  }

  @Override public int getCode() {
    return meta.error_code;
  }

  public class ErrorMeta {
    int error_code;
    String error_domain;
    String error_message;
  }
}
