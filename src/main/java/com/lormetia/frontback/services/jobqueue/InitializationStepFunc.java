/*
 * Maps a loaded PostJob to its first stage, saving media locally through runStage, which runs that
 * stage only when the job is INITIALIZATION_PENDING or INITIALIZATION_STARTED and otherwise passes
 * the job on.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;
import rx.functions.Func1;

/** Runs the initialization stage of a job. */
final class InitializationStepFunc implements Func1 {
  private final PostJobQueue owner;

  private InitializationStepFunc(PostJobQueue owner) {
    this.owner = owner;
  }

  public static Func1 create(PostJobQueue owner) {
    return new InitializationStepFunc(owner);
  }

  @Override
  public Object call(Object o) {
    PostJob job = (PostJob) o;
    Observable<PostJob> stage = owner.initializeTask.saveMediaLocally(job);
    String pendingStage = "INITIALIZATION_PENDING";
    String inProgressStage = "INITIALIZATION_STARTED";
    // On success the job goes straight to the video stage's started state, which the next runStage
    // accepts as in progress.
    String nextStage = "PROCESSING_VIDEO_STARTED";
    String failedStage = "INITIALIZATION_FAILED";
    return owner.runStage(stage, job, pendingStage, inProgressStage, nextStage, failedStage);
  }
}
