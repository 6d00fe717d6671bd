/*
 * Creates post jobs from captured images and manages their stored records. uploadPost saves the
 * full image, stores the job with that file through CreateJobFunc, checks the store result and
 * caches the post in the feed through SendPostFunc, and deletes the file and job if any step
 * fails. Other methods build the server request for a job's post, delete a job alone, on
 * completion, or together with its post and extra jobs, and expose the job store's queries.
 */
package com.lormetia.frontback.services.postjob;

import android.content.Context;
import android.graphics.Bitmap;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.PostDraft;
import com.lormetia.frontback.API.PostShareRequest;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.model.SocialShareParam;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class PostJobUploader {
  private final Context context;
  /**
   * Package-visible so the helper functions can reach these stores.
   */
  final PostJobStore jobDao;
  final FeedPostStore feedPostStore;

  private final ImageStore imageStore;
  private final PostStore postStore;
  private final MediaService mediaService;
  private final ExtraPostJobDao extraPostJobDao;
  private final FrontbackService service;

  public PostJobUploader(Context context, FrontbackService service, ImageStore imageStore,
                         FeedPostStore feedPostStore, PostJobStore jobDao, PostStore postStore,
                         MediaService mediaService, ExtraPostJobDao extraPostJobDao) {
    this.context = context;
    this.service = service;
    this.feedPostStore = feedPostStore;
    this.imageStore = imageStore;
    this.jobDao = jobDao;
    this.postStore = postStore;
    this.mediaService = mediaService;
    this.extraPostJobDao = extraPostJobDao;
  }

  public Observable<PostJob> uploadPost(PostJob uninitializedJob, Bitmap bitmapFull,
      Bitmap bitmapResized, String format) {
    // Each step feeds the next: a path string, then the store's pair result, then the job;
    // doOnError sits last, so a failure in any step cleans up.
    return imageStore.saveToAppDirectory(bitmapFull, format)
        .flatMap(CreateJobFunc.create(this, uninitializedJob))
        .map(SendPostFunc.create(this))
        .flatMap(ReturnJobFunc.create(this, bitmapResized, format))
        .doOnError(CleanupOnErrorAction.create(this, uninitializedJob));
  }

  /**
   * Caches the created post in the feed store, in the group's feed when the job belongs to a group.
   *
   * @param feedPostStore the feed store
   * @param responsePost the post to save
   * @param job the job the post comes from
   */
  void cacheInFeedStore(FeedPostStore feedPostStore, GroupPostResponse responsePost, PostJob job) {
    try {
      responsePost.getPost().setOrder_id(Long.MAX_VALUE);

      // Cached in the right local storage
      if (job.getPost_group_id() != -1) {
        final FeedParam feedParam = new FeedParam.FeedParamBuilder().type(FeedType.GROUPS)
            .identifier(job.getPost_group_id()).build();

        PostsResult postsResult =
            new PostsResult(Collections.singletonList(responsePost.getPost()), responsePost.getMeta(),
                null);

        feedPostStore.savePage(postsResult, feedParam, job.getPost_group_id());
      } else {
        feedPostStore.savePostResponse(responsePost);
      }
    } catch (Exception e) {
      // A caching failure is reported and swallowed, so uploadPost goes on even when the feed
      // cache cannot be written.
      ThrowableReporter.reportNonFatal(e);
    }
  }

  public Observable<GroupPostResponse> sendPost(PostJob job) {
    PostDraft postParam = job.getPostParam();
    SocialShareParam socialShareParam = job.getSocialShareParam();

    // Changes the job's own PostDraft in place, setting its url to the assets base string plus the
    // job's Amazon id.
    postParam.url = context.getString(R.string.frontback_assets_api) + job.getAmazonId();

    return service.sendPost(PathBuilder.groupPath(job.getPost_group_id()),
        new PostShareRequest(postParam, socialShareParam));
  }

  public void removeJob(PostJob job) {
    // Deletes by id only, leaving the job's post and extra jobs in place, unlike cancelJob.
    jobDao.deletePostJobById(job.getId());
  }

  public void updateJob(PostJob job) {
    // Called by PostJobQueue after the last stage, so the finished job's row is dropped and feed
    // observers are notified.
    jobDao.deletePostJob(job);
    feedPostStore.notifyFeedPostChanged();
  }

  public void cancelJob(PostJob job) {
    // Remove post from DB
    postStore.deletePost(job.getPost_id(), job.getPost_group_id());

    // Remove extra post job from DB
    extraPostJobDao.deleteExtraPostJob(job.getId());

    // Remove job
    jobDao.deletePostJob(job);
  }

  public Observable<List<PostJob>> getPendingJobs() {
    return jobDao.getAllPostJobs();
  }

  public Observable<android.support.v4.util.ArraySet<Long>> observeFailures() {
    return jobDao.getPostJobIds();
  }

  public static class PostCreationException extends RuntimeException {
    private PostJob job;

    public PostCreationException(PostJob job, String message) {
      super(message);
      this.job = job;
    }
  }
}
