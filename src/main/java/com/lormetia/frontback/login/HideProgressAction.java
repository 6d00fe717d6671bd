/*
 * Hides the activity's loading dialog when a login or sign-up result pair arrives.
 * LoginActivity.setupPassword attaches it with doOnNext ahead of SignInResultAction, so the dialog
 * is hidden before any snackbar appears or any credential save starts.
 */
package com.lormetia.frontback.login;

import android.support.v4.util.Pair;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;

import rx.functions.Action1;

/**
 * Hide Progress Action
 */
final class HideProgressAction implements Action1<Pair<UserRequest, LoginResult>> {
  private final LoginActivity activity;

  private HideProgressAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1<Pair<UserRequest, LoginResult>> create(LoginActivity activity) {
    return new HideProgressAction(activity);
  }

  @Override
  public void call(Pair<UserRequest, LoginResult> userRequestLoginResultPair) {
    activity.progressDialog.hide();
  }
}
