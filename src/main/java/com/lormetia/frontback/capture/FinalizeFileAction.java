/*
 * Receives File values for FinalizeFrontbackActivity: each emission is cast to java.io.File and
 * passed, with the activity captured at creation, to the static access$3700.
 */
package com.lormetia.frontback.capture;

import java.io.File;

import rx.functions.Action1;

final class FinalizeFileAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeFileAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeFileAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$3700(activity, (File) o);
  }
}
