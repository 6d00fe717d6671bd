/*
 * Checks the result of storing the new job and caches its post locally. The input pair holds the
 * store's PutResult first and the job second; if the put did not update a row it throws
 * PostCreationException, which triggers uploadPost's cleanup.
 */
package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.API.FeedMeta;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class SendPostFunc implements Func1 {
  private final PostJobUploader owner;

  private SendPostFunc(PostJobUploader owner) {
    this.owner = owner;
  }

  public static Func1 create(PostJobUploader owner) {
    return new SendPostFunc(owner);
  }

  @Override
  public Object call(Object o) {
    android.support.v4.util.Pair pair = (android.support.v4.util.Pair) o;
    PostJob job = (PostJob) pair.second;

    if (((com.pushtorefresh.storio.sqlite.operations.put.PutResult) pair.first).wasNotUpdated()) {
      throw new PostJobUploader.PostCreationException(job, "Create postJob failed");
    }

    // No request is made here; the cached response is built from the job's own post with a new
    // FeedMeta.
    GroupPostResponse responsePost = new GroupPostResponse();
    responsePost.post = job.getPost();
    responsePost.meta = new FeedMeta();

    owner.cacheInFeedStore(owner.feedPostStore, responsePost, job);
    // Returns the job, not the pair, for ReturnJobFunc.
    return pair.second;
  }
}
