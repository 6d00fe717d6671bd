/*
 * Checks each job loaded from the store: a null job raises JobNotFoundException and a canceled one
 * raises JobDeletedException, which carries the job so the queue's error handling can cancel its
 * stored data.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class ValidateJobAction implements Action1 {
  private static final ValidateJobAction INSTANCE = new ValidateJobAction();

  private ValidateJobAction() {
  }

  public static Action1 get() {
    return INSTANCE;
  }

  @Override public void call(Object o) {
    PostJob job = (PostJob) o;
    if (job == null) throw new PostJobQueue.JobNotFoundException("PostJob not found");
    if (job.isCanceled()) throw new PostJobQueue.JobDeletedException(job, "PostJob canceled");
  }
}
