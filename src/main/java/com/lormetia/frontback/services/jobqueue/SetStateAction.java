/*
 * Runs when a stage is subscribed: puts the job in the given state, clears its error message and
 * saves it through the queue's job store before the stage's observable is subscribed.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action0;

final class SetStateAction implements Action0 {
  private final PostJobQueue owner;
  private final PostJob job;
  private final String state;

  private SetStateAction(PostJobQueue owner, PostJob job, String state) {
    this.owner = owner;
    this.job = job;
    this.state = state;
  }

  public static Action0 create(PostJobQueue owner, PostJob job, String state) {
    return new SetStateAction(owner, job, state);
  }

  @Override public void call() {
    job.setState(state);
    job.setErrorMessage(null);
    owner.jobDao.putPostJob(job);
    timber.log.Timber.d("JobQueue: Move to "+ state);
  }
}
