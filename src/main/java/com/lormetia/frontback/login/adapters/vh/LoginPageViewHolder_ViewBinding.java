/*
 * Binding object that fills LoginPageViewHolder's view fields from the item view by id, and drops
 * its own target reference on unbind.
 */
package com.lormetia.frontback.login.adapters.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class LoginPageViewHolder_ViewBinding implements Unbinder {
  private LoginPageViewHolder target;

  public LoginPageViewHolder_ViewBinding(LoginPageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or has the
    // wrong view type, so all five buttons must exist in the layout.
    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'facebookLoginButton'", ImageView.class);
    target.googleLoginButton = Utils.findRequiredViewAsType(source, R.id.google_login_button, "field 'googleLoginButton'", ImageView.class);
    target.twitterLoginButton = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'twitterLoginButton'", ImageView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", Button.class);
    target.signupButton = Utils.findRequiredViewAsType(source, R.id.signup_button, "field 'signupButton'", Button.class);
    // Plain lookup, so logoTop stays null when the layout lacks this id.
    target.logoTop = source.findViewById(R.id.logo_top);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
