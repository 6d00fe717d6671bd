/*
 * Click listener that calls openForgotPassword with the held activity and the clicked view,
 * whichever view it is attached to.
 */
package com.lormetia.frontback.login;

import android.view.View;

final class LoginViewClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginViewClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View p1) {
    LoginActivity.openForgotPassword(activity, p1);
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginViewClickListener(activity);
  }
}
