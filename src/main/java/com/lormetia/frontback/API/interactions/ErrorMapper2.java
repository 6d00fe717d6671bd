package com.lormetia.frontback.API.interactions;

/**
 * Passes an error on to {@link FeedManager} for mapping.
 */
final class ErrorMapper2 implements rx.functions.Func1 {

  /**
   * Holds no state, so one shared instance serves every caller; the private constructor keeps it
   * single.
   */
  private static final ErrorMapper2 instance = new ErrorMapper2();

  private ErrorMapper2() {
  }

  public static rx.functions.Func1 getInstance() {
    return instance;
  }

  @Override
  public Object call(Object throwable) {
    return FeedManager.toFailedActionResult((Throwable) throwable);
  }
}
