/*
 * Stateless shared mapper that turns a PostJob that came through every stage into a JobResultItem
 * with its id and no error.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class JobResultMapper implements Func1 {
  private static final JobResultMapper INSTANCE = new JobResultMapper();

  private JobResultMapper() {
  }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override public Object call(Object o) {
    PostJob job = (PostJob) o;
    return new JobResultItem(job.getId());
  }
}
