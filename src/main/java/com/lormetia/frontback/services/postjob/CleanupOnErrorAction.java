/*
 * Error hook of PostJobUploader.uploadPost that ignores the error value, deletes the job's file
 * when a file path is set, then deletes the job through the uploader's job store.
 */
package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class CleanupOnErrorAction implements Action1 {
  private final PostJobUploader owner;
  private final PostJob job;

  private CleanupOnErrorAction(PostJobUploader owner, PostJob job) {
    this.owner = owner;
    this.job = job;
  }

  public static Action1 create(PostJobUploader owner, PostJob job) {
    return new CleanupOnErrorAction(owner, job);
  }

  @Override
  public void call(Object o) {
    if (job.getFilePath() != null) job.getFile().delete();
    owner.jobDao.deletePostJob(job);
  }
}
