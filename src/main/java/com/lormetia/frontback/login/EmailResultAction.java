/*
 * Applies one email availability result to the sign-up form. A result that is both available and
 * valid clears the email error, shows the success mark and lets canSubmit() decide the Go button;
 * any other result disables the button and shows an error.
 */
package com.lormetia.frontback.login;

import android.view.View;

import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.R;

import rx.functions.Action1;

/**
 * Callback on email availability.
 */
final class EmailResultAction implements Action1<AvailabilityResult> {
  private final LoginActivity activity;

  private EmailResultAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1<AvailabilityResult> create(LoginActivity activity) {
    return new EmailResultAction(activity);
  }

  @Override
  public void call(AvailabilityResult result) {
    if (result.available && result.valid) {
      activity.goButton.setEnabled(activity.canSubmit());
      activity.tilEmail.setError(null);
      activity.emailSuccess.setVisibility(View.VISIBLE);
    } else {
      activity.goButton.setEnabled(false);
      // Available but not valid means the address is malformed, so the invalid message is shown;
      // not available shows the taken message, even when valid is also false.
      String error = activity.getString(result.available ? R.string.email_invalid_message : R.string.register_email_taken_error_message);
      activity.tilEmail.setError(error);
    }
  }
}
