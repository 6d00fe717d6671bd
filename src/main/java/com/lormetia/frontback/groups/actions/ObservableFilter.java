/*
 * An Rx Func1 that maps each emitted LoadingDialog to whatever GroupActions.actionAfterDialog
 * returns for that dialog and the Observable captured at creation.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.Observable;
import rx.functions.Func1;

final class ObservableFilter implements Func1 {
  private final Observable observable;

  private ObservableFilter(Observable observable) {
    this.observable = observable;
  }

  public static Func1 create(Observable observable) {
    return new ObservableFilter(observable);
  }

  @Override
  public Object call(Object obj) {
    return GroupActions.actionAfterDialog(observable, (LoadingDialog) obj);
  }
}
