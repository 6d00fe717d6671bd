/*
 * A click listener that opens the terms-of-service URL from string resources with an ACTION_VIEW
 * intent, started through the LoginActivity it holds. LoginActivity.setClickListeners attaches it
 * to the terms view.
 */
package com.lormetia.frontback.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lormetia.frontback.R;

/**
 * Opens the terms of service.
 */
final class TermsClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private TermsClickListener(LoginActivity activity) {this.activity = activity;}

  public static View.OnClickListener create(LoginActivity activity) {
    return new TermsClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(activity.getString(R.string.frontback_url_terms_of_service)));
    activity.startActivity(intent);
  }
}
