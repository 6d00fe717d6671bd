/*
 * Request body for user calls, built either from a device token or from credentials with an
 * optional social account. Each UserRequestData also records device, OS, app and language details
 * when it is created, whichever constructor is used.
 */
package com.lormetia.frontback.API;

import android.os.Build;

import com.lormetia.frontback.common.utils.LocaleUtils;
import com.lormetia.frontback.login.InstallationIdentifier;

import java.util.Locale;

public class UserRequest {

  private UserRequestData user;

  public UserRequestData getUser() {
    return user;
  }

  public UserRequest(String deviceToken) {
    user = new UserRequestData(deviceToken);
  }

  public UserRequest(String username, String password, String email, SocialAccount authentication) {
    user = new UserRequestData(username, password, email, authentication);
  }


  /**
   * An inner, non-static class, so each instance belongs to its enclosing UserRequest.
   */
  public class UserRequestData {

    private String username;
    private String password;
    private String email;
    private SocialAccount authentication;

    /**
     * Field initializers run before either constructor body, so every request carries these device
     * details.
     */
    private String model = Build.MANUFACTURER + " " + Build.MODEL;
    private String app_version = "3.3.4";
    private String platform = "android";
    private String platform_version = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    private String language = LocaleUtils.getLanguage(Locale.getDefault());
    private String device_token;
    private String real_device_token = InstallationIdentifier.getInstallationId();

    public UserRequestData(String deviceToken) {
      // The credentials stay null in this form.
      device_token = deviceToken;
    }

    public UserRequestData(String username, String password, String email, SocialAccount authentication) {
      // device_token stays null in this form, and getAuthentication returns null when no account
      // was passed.
      this.username = username;
      this.password = password;
      this.email = email;
      this.authentication = authentication;
    }

    public String getUsername() {
      return username;
    }

    public String getPassword() {
      return password;
    }

    public SocialAccount getAuthentication() {
      return authentication;
    }
  }
}
