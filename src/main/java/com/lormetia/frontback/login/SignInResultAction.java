/*
 * Handles the result pair from the Go-button chain. If the LoginResult is missing or not
 * successful, its error message is shown in a snackbar. If the login succeeds and has a current
 * user, the typed password and that user are passed to SmartLockManager.saveCredentials.
 */
package com.lormetia.frontback.login;

import android.support.v4.util.Pair;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.SnackbarUtils;

import rx.functions.Action1;

/**
 * Save Credentials into Smartlock.
 */
final class SignInResultAction implements Action1<Pair<UserRequest, LoginResult>> {
  private final LoginActivity activity;

  private SignInResultAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1<Pair<UserRequest, LoginResult>> create(LoginActivity activity) {
    return new SignInResultAction(activity);
  }

  @Override
  public void call(Pair<UserRequest, LoginResult> result) {
    boolean error = result.second == null || !result.second.isSuccess();
    if (error) {
      SnackbarUtils.makeSnackbarText(R.color.white, activity.rootView, LoginResult.getErrorMessage(result.second, activity), -1).show();
    } else {
      // A successful result without a current user does nothing here. The password comes from the
      // request half of the pair, exactly as the user typed it.
      if (result.second.getCurrentUser() != null) {
        String password = result.first.getUser().getPassword();
        activity.smartLockManager.saveCredentials(password, result.second.getCurrentUser());
      }
    }
  }
}
