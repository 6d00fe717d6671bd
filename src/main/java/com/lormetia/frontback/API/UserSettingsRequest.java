/*
 * Wraps a UserSettings in a field named user.
 */
package com.lormetia.frontback.API;

public class UserSettingsRequest {
  private UserSettings user;

  public UserSettingsRequest(UserSettings user) {
    this.user = user;
  }
}
