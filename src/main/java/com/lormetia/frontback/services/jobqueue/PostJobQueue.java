/*
 * Runs stored post jobs through an ordered pipeline of stages: saving media, video processing,
 * upload id assignment, blocking extra uploads, post creation and non-blocking extra uploads. Each
 * stage goes through runStage, which runs it only when the job's stored state is that stage's
 * pending or started value, saves the next state on success and reloads the job, so a resumed job
 * skips finished stages. A failure uses up one of the job's tries and ends as a JobResultItem
 * carrying the error, while a canceled job is cleaned up and reported without one. Jobs enter by
 * id through the base queue, one at a time, or directly through submit once a new post is created.
 */
package com.lormetia.frontback.services.jobqueue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.video.AmazonIdAssigner;
import com.lormetia.frontback.services.video.ExtraPostJobUploader;
import com.lormetia.frontback.services.video.GroupPostRetrier;
import com.lormetia.frontback.services.video.NonBlockingExtraUploader;
import com.lormetia.frontback.services.video.PostMediaSaver;
import com.lormetia.frontback.services.video.PostVideoProcessor;

import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class PostJobQueue extends JobQueue<Long, JobResultItem> {
  /**
   * Package-visible because helpers such as SetStateAction and InitializationStepFunc read these
   * through their owner.
   */
  final PostJobStore jobDao;
  final FeedPostStore feedPostStore;
  final Context context;
  final NotificationHelper failureTracker;
  private final CurrentUserManager userSession;
  private final ShareSettings settings;
  private final NetworkStateHelper connectivity;

  final PostMediaSaver initializeTask;
  final PostVideoProcessor videoTask;
  final AmazonIdAssigner uploadTask;
  final ExtraPostJobUploader blockingExtraTask;
  final GroupPostRetrier creationTask;
  final NonBlockingExtraUploader nonBlockingTask;
  final PostJobUploader uploader;

  public PostJobQueue(Context context, PostJobStore jobDao, FeedPostStore feedPostStore,
                      CurrentUserManager userSession, ShareSettings settings,
                      NetworkStateHelper connectivity, NotificationHelper failureTracker,
                      PostMediaSaver initializeTask, PostVideoProcessor videoTask,
                      AmazonIdAssigner uploadTask, ExtraPostJobUploader blockingExtraTask,
                      GroupPostRetrier creationTask, NonBlockingExtraUploader nonBlockingTask,
                      PostJobUploader uploader) {
    super();
    this.context = context;
    this.jobDao = jobDao;
    this.feedPostStore = feedPostStore;
    this.userSession = userSession;
    this.settings = settings;
    this.connectivity = connectivity;
    this.failureTracker = failureTracker;
    this.initializeTask = initializeTask;
    this.videoTask = videoTask;
    this.uploadTask = uploadTask;
    this.blockingExtraTask = blockingExtraTask;
    this.creationTask = creationTask;
    this.nonBlockingTask = nonBlockingTask;
    this.uploader = uploader;
  }

  public Observable<JobResultItem> startJob(PostJob job) {
    uploader.removeJob(job);
    // take(1) completes the returned stream after this id's first result, which also drops its
    // subscription to the shared results.
    return enqueue(job.getId()).take(1);
  }

  public Observable<JobResultItem> resumeJob(PostJob job) {
    // Zero tries is the count at which runStage moves a job to its failed state.
    if (job.getNumberOfTry() == 0) {
      // Give a failed job a new set of tries from its last pending state
      job.resetNumberOfTry();
      job.resetStateToPreviousPending();
      // Saved before enqueueing because processing reloads the job by id from the store, which
      // must already hold the reset state.
      jobDao.putPostJob(job);
    }
    return enqueue(job.getId()).take(1);
  }

  @SuppressWarnings("unchecked")
  Observable<JobResultItem> processJobById(Long id) {
    timber.log.Timber.d("JobQueue start processing for " + id);
    // Each stage gets the job as reloaded by the previous one. Example: a job stored as
    // AMAZON_UPLOAD_PENDING passes initialization and video unchanged, then its upload stage runs.
    return loadJob(id)
        .flatMap(InitializationStepFunc.create(this))
        .observeOn(Schedulers.newThread())
        .flatMap(item -> {
          PostJob job = (PostJob) item;
          // This stage runs after the switch to a new thread, and feed observers are notified
          // after it even when runStage skips it; the chain then moves to the io scheduler and
          // checks upload conditions, whose exception skips every later stage.
          return runStage(videoTask.process(job), job, "PROCESSING_VIDEO_PENDING",
              "PROCESSING_VIDEO_STARTED", "AMAZON_UPLOAD_STARTED", "PROCESSING_VIDEO_FAILED")
              .doOnNext(processed -> feedPostStore.notifyFeedPostChanged());
        })
        .observeOn(Schedulers.io())
        .doOnNext(item -> checkUploadConditions((PostJob) item))
        .flatMap(item -> {
          PostJob job = (PostJob) item;
          return runStage(uploadTask.assignAmazonId(job), job, "AMAZON_UPLOAD_PENDING",
              "AMAZON_UPLOAD_STARTED", "AMAZON_BLOCKING_EXTRA_STARTED", "AMAZON_UPLOAD_FAILED");
        })
        .flatMap(item -> {
          PostJob job = (PostJob) item;
          return runStage(blockingExtraTask.uploadExtraPostJobs(job), job, "AMAZON_BLOCKING_EXTRA_PENDING",
              "AMAZON_BLOCKING_EXTRA_STARTED", "POST_CREATION_STARTED", "AMAZON_BLOCKING_EXTRA_FAILED");
        })
        .flatMap(item -> {
          PostJob job = (PostJob) item;
          return runStage(creationTask.retryPost(job), job, "POST_CREATION_PENDING",
              "POST_CREATION_STARTED", "AMAZON_NON_BLOCKING_EXTRA_STARTED", "POST_CREATION_FAILED");
        })
        .flatMap(item -> {
          PostJob job = (PostJob) item;
          // After the last stage the finished job row is deleted and the feed notified. Every
          // error in the chain becomes a result item through ErrorResultFunc, so the base queue's
          // subscriber never gets onError, which would stop it from processing later ids.
          return runStage(nonBlockingTask.uploadNonBlockingExtraPostJobs(job), job, "AMAZON_NON_BLOCKING_EXTRA_PENDING",
              "AMAZON_NON_BLOCKING_EXTRA_STARTED", "COMPLETED", "AMAZON_NON_BLOCKING_EXTRA_FAILED")
              .doOnNext(uploader::updateJob);
        })
        .map(JobResultMapper.get())
        .onErrorReturn(ErrorResultFunc.create(this, id))
        .doOnNext(LogStoppedAction.get());
  }

  private Observable<PostJob> loadJob(Long id) {
    // Every load, including the reload after each stage, passes through ValidateJobAction, so a
    // job canceled mid-pipeline stops at the next stage boundary.
    return jobDao.getPostJob(id)
        .doOnNext(ValidateJobAction.get());
  }

  /**
   * Runs the stage only when the job is pending or in progress for it,
   * otherwise passes the job on unchanged.
   */
  final Observable<PostJob> runStage(
      Observable<PostJob> stage,
      final PostJob job,
      String pendingStage,
      final String inProgressStage,
      String nextStage,
      String failedStage) {
    // Read when the flatMap builds this stage, which is after the previous stage's reload.
    String state = job.getState();

    // Started counts too, so a job interrupted mid-stage, or handed on with this stage's started
    // state, still runs; any other state passes the job through unchanged.
    return (pendingStage.equals(state) || inProgressStage.equals(state))
        ? stage.doOnSubscribe(SetStateAction.create(this, job, inProgressStage))
        .doOnError(error -> {
          timber.log.Timber.d("JobQueue: " + error.getMessage());
          error.printStackTrace();
          ThrowableReporter.reportNonFatal(error);
          // Each failure costs one try: with 3 tries, the first and second failures return to
          // pending and the third sets the failed state and shows the failure. The error still
          // propagates after the state is saved.
          job.decreaseNumberOfTry();
          if (job.getNumberOfTry() > 0) {
            job.setState(pendingStage);
            timber.log.Timber.d("JobQueue: Error move to " + pendingStage);
          } else {
            job.setState(failedStage);
            failureTracker.showUploadFailure(job);
            timber.log.Timber.d("JobQueue: Error move to " + failedStage);
          }
          jobDao.putPostJob(job);
        })
        .doOnNext(completed -> {
          // Every stage but the last hands on the next stage's started state; the last one hands
          // on COMPLETED.
          job.setState(nextStage);
          timber.log.Timber.d("JobQueue: Success move to " + nextStage);
          // The job is then reloaded by id, so the next stage works on the stored copy.
          jobDao.putPostJob(job);
        })
        .flatMap(result -> loadJob(result.getId()))
        : Observable.just(job);
  }

  /**
   * Each block resets the job to AMAZON_UPLOAD_PENDING before throwing; a job already past the
   * upload stage goes back to its own stage's pending state. The throw happens outside
   * runStage, so no try is used up.
   */
  final void checkUploadConditions(PostJob job) {
    if (userSession.isGuest2()) {
      resetToUploadPending(job);
      throw Exceptions.propagate(new GuestUserException("The user is guest: Do not continue upload processing"));
    }

    if (!connectivity.isConnected()) {
      resetToUploadPending(job);
      throw Exceptions.propagate(new UploadBlockedException("No connection", false));
    }

    if (!settings.getUploadWhileRoaming() && connectivity.isRoaming()) {
      resetToUploadPending(job);
      throw Exceptions.propagate(new UploadBlockedException("Roaming is disabled: Do not continue upload processing", true));
    }
  }

  private void resetToUploadPending(PostJob job) {
    String state = job.getState();
    // Example: POST_CREATION_STARTED becomes POST_CREATION_PENDING, COMPLETED stays COMPLETED, and
    // AMAZON_UPLOAD_STARTED or a null state becomes AMAZON_UPLOAD_PENDING.
    boolean uploaded = state != null && (state.startsWith("AMAZON_BLOCKING_EXTRA") || state.startsWith("POST_CREATION")
        || state.startsWith("AMAZON_NON_BLOCKING_EXTRA") || "COMPLETED".equals(state));
    job.setState(uploaded ? state.replace("_STARTED", "_PENDING") : "AMAZON_UPLOAD_PENDING");
    jobDao.putPostJob(job);
  }

  boolean handleDeletion(Throwable throwable) {
    // Only a JobDeletedException counts as a cancellation, so ErrorResultFunc emits a result
    // without an error; any other throwable returns false and is attached to the result.
    boolean isCanceled = false;
    if (throwable instanceof JobDeletedException) {
      timber.log.Timber.d("JobQueue: JobPost deleted");
      // Delete the post and its job data from the DB
      uploader.cancelJob(((JobDeletedException) throwable).getJob());
      isCanceled = true;
    }
    return isCanceled;
  }

  public Observable<PostJob> submit(PostJob postJob, Bitmap bitmapFull, Bitmap bitmapResized,
                                    String format) {
    // A ReplaySubject lets the caller subscribe after the upload finished and still get the
    // created job or the upload error.
    final ReplaySubject<PostJob> resultSubject = ReplaySubject.create();

    // An upload error goes to the caller and is then swallowed, so nothing is processed; a created
    // job goes to the caller and then runs through processJobById directly rather than enqueue, so
    // it does not wait in the queue's serial order.
    uploader.uploadPost(postJob, bitmapFull, bitmapResized, format)
        .doOnError(resultSubject::onError)
        .doOnNext(job -> {
          resultSubject.onNext(job);
          // The caller's stream completes as soon as the job exists, while processing goes on.
          resultSubject.onCompleted();
        })
        .onErrorResumeNext(error -> Observable.<PostJob>empty())
        // Start processing flow
        .flatMap(job -> processJobById(job.getId()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .take(1)
        .subscribe(result -> {
          Throwable error = result.getError();
          // A GuestUserException raises no toast; any other processing error shows the upload
          // error message on the main thread.
          if (error != null && !(error instanceof GuestUserException)) {
            Toast.makeText(context, R.string.payload_upload_error_message, Toast.LENGTH_SHORT).show();
          }
        });

    return resultSubject;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Observable enqueueAll(Set ids) {
    return super.enqueueAll(ids);
  }

  @Override
  Observable<JobResultItem> fetchItem(Long value) {
    return processJobById(value);
  }

  // Thrown when the job is not found in the DB
  static class JobNotFoundException extends RuntimeException {
    JobNotFoundException(String detailMessage) {
      super(detailMessage);
    }
  }

  // Thrown when the job has been canceled
  static class JobDeletedException extends RuntimeException {
    /**
     * Lets handleDeletion remove the canceled job's post, extra jobs and row.
     */
    private final PostJob job;

    JobDeletedException(PostJob job, String detailMessage) {
      super(detailMessage);
      this.job = job;
    }

    public PostJob getJob() {
      return job;
    }
  }

  /**
   * Thrown when the Upload task is blocked because:
   * - No connection
   * - User have disabled Roaming
   */
  public static class UploadBlockedException extends RuntimeException {
    /**
     * True when roaming caused the block, false when there was no connection.
     */
    private final boolean roamingBlocked;

    /**
     * Private, so only code inside PostJobQueue can create it.
     */
    private UploadBlockedException(String msg, boolean isRoaming) {
      super(msg);
      roamingBlocked = isRoaming;
    }

    public boolean isRoamingBlocked() {
      return roamingBlocked;
    }
  }

  /**
   * Distinguished in submit so a guest gets no error toast.
   */
  private static class GuestUserException extends RuntimeException {
    private GuestUserException(String msg) {
      super(msg);
    }
  }
}
