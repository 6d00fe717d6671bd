/*
 * Stateless singleton RxJava function that turns each emitted List into an Observable through
 * Observable.from, which emits the list's elements one by one in list order.
 */
package com.lormetia.frontback.capture.activities;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableFunc implements Func1 {
  private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

  private ListToObservableFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    return Observable.from((List) list);
  }
}
