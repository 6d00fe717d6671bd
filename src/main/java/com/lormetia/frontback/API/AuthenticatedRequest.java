/*
 * Request body pairing a social account with the recalculate_suggested_users flag; only the
 * account can be read back.
 */
package com.lormetia.frontback.API;

public class AuthenticatedRequest {

  private SocialAccount authentication;
  private boolean recalculate_suggested_users;

  public AuthenticatedRequest(SocialAccount authentication, boolean recalculate_suggested_users) {
    this.authentication = authentication;
    this.recalculate_suggested_users = recalculate_suggested_users;
  }

  public SocialAccount getAuthentication() {
    return authentication;
  }
}
