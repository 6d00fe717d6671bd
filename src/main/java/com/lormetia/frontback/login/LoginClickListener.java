/*
 * Click listener that passes the held activity and the clicked view to toggleLoginType, so any
 * view it is set on triggers that toggle.
 */
package com.lormetia.frontback.login;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View p1) {
    LoginActivity.toggleLoginType(activity, p1);
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginClickListener(activity);
  }
}
