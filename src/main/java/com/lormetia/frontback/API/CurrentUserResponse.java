/*
 * Reply wrapping the current user with optional registration metadata, a message and signup
 * errors.
 */
package com.lormetia.frontback.API;

import java.util.List;

public class CurrentUserResponse {

  public CurrentUser user;
  public String existing_email;
  public RegistrationMeta meta;
  public String message;
  public List<SignupError> errors;

  public CurrentUserResponse() {
  }

  public CurrentUserResponse(CurrentUser user) {
    this.user = user;
  }

  @Override
  public String toString() {
    // Leaves out existing_email and meta.
    return "CurrentUserWrapper{" +
        "user=" + user +
        ", message='" + message + '\'' +
        ", errors=" + errors +
        '}';
  }

  /**
   * Records which social network a registration used and whether this is the first login.
   */
  public static class RegistrationMeta {
    public String social_network_used_for_registration;
    public boolean first_login;
  }

}
