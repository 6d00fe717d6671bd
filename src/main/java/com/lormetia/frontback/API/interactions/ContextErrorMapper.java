/*
 * Turns a stream error into a UserResult by passing it, with the Context given at creation, to
 * UserManager.toLoadError.
 */
package com.lormetia.frontback.API.interactions;

import android.content.Context;

import com.lormetia.frontback.API.UserResult;
import rx.functions.Func1;

final class ContextErrorMapper implements Func1<Throwable, UserResult> {
  private final Context context;

  private ContextErrorMapper(Context context) {
    this.context = context;
  }

  /**
   * Each call makes a new instance because each one keeps its own Context.
   */
  public static Func1<Throwable, UserResult> create(Context context) {
    return new ContextErrorMapper(context);
  }

  @Override public UserResult call(Throwable throwable) {
    return UserManager.toLoadError(context, throwable);
  }
}
