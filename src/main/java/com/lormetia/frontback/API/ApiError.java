/*
 * Maps a failed login call's error body to a LoginResult for the provider the request used.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.error.RetrofitError;

public class ApiError {

  private String message;

  public String getMessage() {
    return message;
  }

  /**
   * Returns null unless the throwable is a RetrofitError. The request must carry a SocialAccount,
   * because its provider labels the unsuccessful result. A missing error body gives a null
   * message.
   */
  public static LoginResult getBody(UserRequest userRequest, Throwable throwable) {
    LoginResult result = null;
    if (throwable instanceof RetrofitError) {
      ApiError apiError =
          ((RetrofitError) throwable).getErrorBodyAs(ApiError.class);

      result = new LoginResult(userRequest.getUser().getAuthentication().getProvider(), false,
          apiError == null ? null : apiError.getMessage());
    }
    return result;
  }
}
