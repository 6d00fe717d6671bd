package com.lormetia.frontback.API;

/**
 * Error payload read by PayloadResult: the back end's {meta:{error_code, error_domain,
 * error_message}} body.
 */
public class ApiPayload extends ApiErrorResponse {
}
