/*
 * Handles a failure of the sign-up email availability stream. It rebinds the email field through
 * RxFormBindings.bindEnabledOnEditorAction, so the Go button's enabled state on the editor action
 * is then decided by LoginKeyboardCheck instead of by the server result.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.RxFormBindings;

import rx.functions.Action1;

/**
 * Error action on Email field.
 */
final class EmailErrorAction implements Action1<Throwable> {
  private final LoginActivity activity;

  private EmailErrorAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1<Throwable> create(LoginActivity activity) {
    return new EmailErrorAction(activity);
  }

  @Override
  public void call(Throwable throwable) {
    RxFormBindings.bindEnabledOnEditorAction(activity, activity.email, activity.goButton, LoginKeyboardCheck.create(activity));
  }
}
