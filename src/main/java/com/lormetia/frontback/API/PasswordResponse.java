/*
 * Holds either a password or an error flag with a message. The two-argument constructor sets only
 * the error side and leaves the password null.
 */
package com.lormetia.frontback.API;

public class PasswordResponse {

  private String password;
  public boolean error;
  public String errorMessage;

  public PasswordResponse() {
  }

  public PasswordResponse(boolean error, String errorMessage) {
    this.error = error;
    this.errorMessage = errorMessage;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPassword() {
    return password;
  }
}
