/*
 * Adapts FeedManager.logSyncDeletedPostsError to an RxJava Action1 that is bound to one owner at
 * create time; call casts its argument to Throwable and forwards both.
 */
package com.lormetia.frontback.API.interactions;

/**
 * Hands an error to {@link FeedManager}.
 */
final class ErrorLogger implements rx.functions.Action1 {

  private final FeedManager owner;

  private ErrorLogger(FeedManager owner) {
    this.owner = owner;
  }

  public static rx.functions.Action1 create(FeedManager owner) {
    return new ErrorLogger(owner);
  }

  @Override
  public void call(Object throwable) {
    FeedManager.logSyncDeletedPostsError(owner, (Throwable) throwable);
  }
}
