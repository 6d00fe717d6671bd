/*
 * Takes the path string produced by saving the full image and passes it with the given job to the
 * job store's uploadPostJobFile, returning that observable for flatMap.
 */
package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class CreateJobFunc implements Func1 {
  private final PostJobUploader owner;
  private final PostJob job;

  private CreateJobFunc(PostJobUploader owner, PostJob job) {
    this.owner = owner;
    this.job = job;
  }

  public static Func1 create(PostJobUploader owner, PostJob job) {
    return new CreateJobFunc(owner, job);
  }

  @Override
  public Object call(Object o) {
    return owner.jobDao.uploadPostJobFile(job, (String) o);
  }
}
