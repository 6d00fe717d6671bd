package com.lormetia.frontback.API;

/**
 * The back end's error body, {meta:{error_code, error_domain, error_message}}, as read by the
 * ApiResult subclasses (group, reaction, search and user responses).
 */
public class ApiErrorType extends ApiErrorResponse {
}
