/*
 * Func1 holding an Observable chosen at creation; each incoming LoadingDialog is passed with that
 * Observable to EditGroupActivity.showLoadingDialog, whose result is returned.
 */
package com.lormetia.frontback.groups.activities;

import rx.Observable;
import rx.functions.Func1;

final class EditGroupTextChangeFunc implements Func1 {
  private final Observable observable;

  private EditGroupTextChangeFunc(Observable observable) {
    this.observable = observable;
  }

  public static Func1 create(Observable observable) {
    return new EditGroupTextChangeFunc(observable);
  }

  @Override
  public Object call(Object p1) {
    // A value that is not a LoadingDialog throws ClassCastException here.
    return EditGroupActivity.showLoadingDialog(observable, (com.lormetia.frontback.common.views.LoadingDialog) p1);
  }
}
