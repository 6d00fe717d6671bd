/*
 * Schedules and runs three periodic GcmNetworkManager tasks: post upload, reaction sync and
 * database cleanup. onRunTask picks a handler by tag, and every tag other than the two named ones
 * falls through to the post upload. The post handler re-enqueues failed-post batches through the
 * upload queue, blocks on a latch until that stream ends, and asks for a reschedule on error,
 * interruption or any failed item. Dependencies are injected in onCreate, and scheduleAll cancels
 * this service's tasks before registering all three again.
 */
package com.lormetia.frontback.services;

import android.content.Context;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.services.jobqueue.JobResultItem;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JobServices extends com.google.android.gms.gcm.GcmTaskService {
    PostJobStore postJobStore;
    FeedPostStore localStore;
    ImageStore imageStore;

    PostJobUploader postJobUploader;
    MediaService mediaService;
    ReactionRepository reactionUploader;
    NotificationHelper notificationHelper;
    DatabaseCleaner databaseCleaner;
    NetworkStateHelper deviceState;
    ShareSettings shareSettings;
    /**
     * Read by UploadPostsFunc to re-enqueue failed posts.
     */
    PostJobQueue uploadService;

    @Override public void onInitializeTasks() {
        // Cancels and re-registers all three tasks whenever the task service asks for
        // initialisation.
        scheduleAll(JobServices.this);
        super.onInitializeTasks();
    }

    @Override public void onCreate() {
        super.onCreate();
        // Every field stays null until this call, so the task handlers depend on onCreate having
        // run first.
        Injector.getProfileComponent().inject(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Injector.clearUserComponent();
    }

    @Override public int onRunTask(com.google.android.gms.gcm.TaskParams taskParams) {
        // Any exception from a handler is reported and turned into RESULT_FAILURE instead of escaping.
        try {
            timber.log.Timber.v("Task started: " + taskParams.getTag(), new Object[0]);

            // Tags are matched exactly; UPLOAD_POST_JOB and any unknown tag both reach
            // handlePostJob.
            if (taskParams.getTag().equals("CLEAR_DATABASE_TAG")) {
                return handleClearDatabase();
            }

            if (taskParams.getTag().equals("UPLOAD_REACTIONS_JOB")) {
                return handleReactionsJob();
            }

            return handlePostJob();
        } catch (Exception exception) {
            ThrowableReporter.reportNonFatal(exception);
            return RESULT_FAILURE;
        }
    }

    /**
     * Returns right after subscribing and does not wait for the sync the way handlePostJob waits
     * on its latch.
     */
    private int handleReactionsJob() {
        timber.log.Timber.v("handleReactionsJob", new Object[0]);

        // Sync errors go to ReactionsErrorAction, and this task returns RESULT_SUCCESS regardless of them.
        reactionUploader.syncPending().subscribe(ReactionsSuccessAction.get(), ReactionsErrorAction
                .get());
        return RESULT_SUCCESS;
    }

    private int handleClearDatabase() {
        timber.log.Timber.v("handleClearDatabase", new Object[0]);
        // Returns RESULT_SUCCESS unless clean throws, in which case the caller returns RESULT_FAILURE.
        databaseCleaner.clean();
        return RESULT_SUCCESS;
    }

    /**
     * Returns RESULT_SUCCESS only when the upload stream completes normally and no JobResultItem
     * carries an error. A stream with no batches therefore also succeeds.
     */
    private int handlePostJob() {
        timber.log.Timber.v("handlePostJob start", new Object[0]);
        int result = RESULT_SUCCESS;
        // Uploads only when roaming uploads are allowed or the device is not roaming. Otherwise
        // returns RESULT_RESCHEDULE.
        if (shareSettings.getUploadWhileRoaming() || !deviceState.isRoaming()) {
            // latch counts down on any termination but completed only on normal completion, so
            // checking completed after the wait separates an error ending from a clean one.
            final CountDownLatch latch = new CountDownLatch(1);
            final CountDownLatch completed = new CountDownLatch(1);
            final List<JobResultItem> upJobs = new ArrayList<>();
            // Each batch becomes an enqueueAll stream, and toList gathers every item into one
            // list. That list reaches AddAllAction before completion, and completed counts down
            // before latch, so upJobs and completed are settled when await returns.
            postJobUploader.observeFailures()
                    .flatMap(UploadPostsFunc.create(JobServices.this))
                    .toList()
                    .doOnCompleted(CountDownAction.create(completed))
                    .doOnTerminate(CountDownAction.create(latch))
                    .subscribe(AddAllAction.create(upJobs), ErrorLogAction.get());
            // block waiting for all posts to upload
            try {
                // There is no timeout, so the task thread waits for as long as the stream stays
                // open.
                latch.await();
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag before asking for a reschedule.
                Thread.currentThread().interrupt();
                return RESULT_RESCHEDULE;
            }
            // A non-zero count means the stream ended with an error, which ErrorLogAction has
            // already reported.
            if (completed.getCount() != 0) {
                return RESULT_RESCHEDULE;
            }

            // One failed item is enough to reschedule the whole task, so the loop stops at the
            // first error.
            for (int i = 0; i < upJobs.size(); i++) {
                JobResultItem item = upJobs.get(i);
                if (item.getError() != null) {
                    result = RESULT_RESCHEDULE;
                    break;
                }
            }
        } else {
            result = RESULT_RESCHEDULE;
        }
        return result;
    }

    public static void scheduleAll(Context context) {
        // Removes every task registered for this service before the three are added back.
        cancelJobs(context);
        schedulePostJob(context);
        scheduleReactionsJob(context);
        scheduleClearDatabaseJob(context);
    }

    public static void schedulePostJob(Context context) {
        try {
            // Period is 3600 seconds and flex 300, so each run falls in the last five minutes of
            // its hour-long window. The task needs a connected network and is persisted.
            long toler = TimeUnit.SECONDS.convert(1, TimeUnit.HOURS);
            long flex = TimeUnit.SECONDS.convert(5, TimeUnit.MINUTES);
            PeriodicTask request = new PeriodicTask.Builder()
                    .setService(JobServices.class)
                    .setTag("UPLOAD_POST_JOB")
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setPeriod(toler)
                    .setFlex(flex)
                    .setPersisted(true)
                    .build();
            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).schedule(request);
            timber.log.Timber.v("scheduleJobPost PeriodicTask scheduled", new Object[0]);
        } catch (Exception ex) {
            timber.log.Timber.e("Error in job schedule post creation", ex);
        }
    }

    private static void scheduleClearDatabaseJob(Context context) {
        try {
            // Period is 86400 seconds with 300 seconds of flex. setUpdateCurrent makes this
            // request replace any existing task with the same tag.
            long toler = TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);
            long flex = TimeUnit.SECONDS.convert(5, TimeUnit.MINUTES);
            PeriodicTask request = new PeriodicTask.Builder()
                    .setService(JobServices.class)
                    .setTag("CLEAR_DATABASE_TAG")
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setPeriod(toler)
                    .setFlex(flex)
                    .setPersisted(true)
                    .setUpdateCurrent(true)
                    .build();
            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).schedule(request);
            timber.log.Timber.v("scheduleJobCleanDatabase periodicTask scheduled", new Object[0]);
        } catch (Exception ex) {
            timber.log.Timber.e("Error in job clean database creation", ex);
        }
    }

    private static void scheduleReactionsJob(Context context) {
        try {
            // Period is 600 seconds and flex 300, so each run lands between five and ten minutes
            // into its window.
            long toler = TimeUnit.SECONDS.convert(10, TimeUnit.MINUTES);
            long flex = TimeUnit.SECONDS.convert(5, TimeUnit.MINUTES);
            PeriodicTask request = new PeriodicTask.Builder()
                    .setService(JobServices.class)
                    .setTag("UPLOAD_REACTIONS_JOB")
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setPeriod(toler)
                    .setFlex(flex)
                    .setPersisted(true)
                    .build();
            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).schedule(request);
            timber.log.Timber.v("scheduleReactions periodicTask scheduled", new Object[0]);
        } catch (Exception ex) {
            timber.log.Timber.e("Error in job scheduleReactions creation", ex);
        }
    }

    public static void cancelJobs(Context context) {
        // Cancels every task registered for JobServices, whatever its tag.
        com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).cancelAllTasks(JobServices.class);
    }
}
