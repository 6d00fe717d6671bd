/*
 * Maps a LoadingDialog to the value mapLoadingDialog returns for the held activity, so a dialog
 * can flow through a stream as that method's input.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Func1;

final class CreateAccountViewFunc implements Func1 {
  private final CreateAccountActivity activity;

  private CreateAccountViewFunc(CreateAccountActivity activity) {
    this.activity = activity;
  }

  /**
   * A non-LoadingDialog item throws ClassCastException.
   */
  @Override public Object call(Object p1) {
    return CreateAccountActivity.mapLoadingDialog(activity, (LoadingDialog) p1);
  }

  public static Func1 create(CreateAccountActivity activity) {
    return new CreateAccountViewFunc(activity);
  }
}
