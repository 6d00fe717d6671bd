package com.lormetia.frontback.services.jobqueue;

import rx.functions.Func1;

final class ErrorResultFunc implements Func1 {
  private final PostJobQueue owner;
  private final Long jobId;

  private ErrorResultFunc(PostJobQueue owner, Long jobId) {
    this.owner = owner;
    this.jobId = jobId;
  }

  public static Func1 create(PostJobQueue owner, Long jobId) {
    return new ErrorResultFunc(owner, jobId);
  }

  /**
   * Turns any processing error into a result so the queue never sees an error. A canceled job's
   * result carries no error.
   */
  @Override
  public Object call(Object o) {
    Throwable throwable = (Throwable) o;

    // Clean up the post if it has been canceled
    boolean toRemoveFromQueue = owner.handleDeletion(throwable);

    // Only give the error if the job has not been deleted
    return toRemoveFromQueue ? new JobResultItem(jobId) : new JobResultItem(jobId, throwable);
  }
}
