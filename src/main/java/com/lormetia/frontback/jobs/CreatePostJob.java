/*
 * Creates the server post for one upload once its photo is stored, coordinating with
 * AmazonPhotoUploadJob only through the per-UUID state in shared preferences. onRun reads that
 * state. PENDING throws so the queue runs the job again later, and AMAZON_UPLOAD_FAILED ends with
 * a failure notification. AMAZON_UPLOAD_COMPLETED or POST_CREATION_FAILED reads the stored key,
 * builds params.url from it and posts. Success writes POST_CREATION_COMPLETED, posts PostCreated
 * on the main thread and shows a notification. When shouldReRunOnThrowable gives up, it writes
 * POST_CREATION_FAILED and shows the failure notification.
 */
package com.lormetia.frontback.jobs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.bus.PostCreated;
import com.lormetia.frontback.jobs.throwables.MissingPhotoIdError;
import com.lormetia.frontback.jobs.throwables.PhotoUploadJobPending;
import com.lormetia.frontback.jobs.throwables.PostCreationFailed;
import com.lormetia.frontback.model.PostParam;
import com.lormetia.frontback.model.PostResult;
import com.lormetia.frontback.model.PostWrapper;
import com.lormetia.frontback.model.SocialShareParam;
import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreatePostJob extends Job {

    private static final long serialVersionUID = 8589696065006802390L;

    private String mJobUploadUUID;
    /**
     * Request body; onRun overwrites params.url with the photo URL before posting.
     */
    private PostParam params;
    private SocialShareParam sharingParams;
    /**
     * Returned by getRetryLimit, so onRun can raise or zero the retry budget while the job is
     * running.
     */
    private int mRetryLimit = 15;

    /**
     * Bound for the increment in onRun; because the test is <=, mRetryLimit can reach 21.
     */
    final private int MAX_RETRY_LIMIT = 20;

    public CreatePostJob(String jobUploadUUID, PostParam params, SocialShareParam sharingParams) {
        super(new Params(1).groupBy("upload").requireNetwork().persist());
        this.params = params;
        this.mJobUploadUUID = jobUploadUUID;
        this.sharingParams = sharingParams;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        SharedPreferences prefs = MyApplication.getSharedPrefs();

        // -1 matches no JobStates ordinal, so a missing state falls through every branch, as
        // POST_CREATION_COMPLETED does, and onRun returns without posting.
        int photoUploadState = -1;
        String amazonUploadJobStateKey = JobsUtil.getPrefsJobStateKeyName(mJobUploadUUID);
        if (prefs.contains(amazonUploadJobStateKey)) {
            photoUploadState = prefs.getInt(amazonUploadJobStateKey, -1);
        }

        // Each pending run widens the budget by one: starting at 15 it goes 16, 17 and so on up to
        // 21, then stays at 21. The thrown PhotoUploadJobPending is re-run by
        // shouldReRunOnThrowable.
        if (photoUploadState == JobStates.PENDING.ordinal()) {
            if(mRetryLimit <= MAX_RETRY_LIMIT) {
                mRetryLimit++;
            }
            throw new PhotoUploadJobPending();
        } else if (photoUploadState == JobStates.AMAZON_UPLOAD_FAILED.ordinal()) {
            // The upload gave up, so this job shows the failure notification and returns normally,
            // ending without a post.
            mRetryLimit = 0;
            showPostFailedNotification();
            return;
        } else if (   photoUploadState == JobStates.AMAZON_UPLOAD_COMPLETED.ordinal()
                   || photoUploadState == JobStates.POST_CREATION_FAILED.ordinal()) {

            String photoId = null;
            String photoIdKey = JobsUtil.getPrefsUploadIdKeyName(mJobUploadUUID);
            if (prefs.contains(photoIdKey)) {
                photoId = prefs.getString(photoIdKey, null);
            }

            // shouldReRunOnThrowable does not retry MissingPhotoIdError, so this ends in
            // POST_CREATION_FAILED and the failure notification.
            if (photoId == null) throw new MissingPhotoIdError();

            // The URL is a fixed prefix plus the storage key saved by AmazonPhotoUploadJob.
            params.url = "http://assets.photos.example/" + photoId;

            RequestUtils.FrontbackService frontbackService = MyApplication.getApplicationInstance().getFrontbackService();
            // A blocking call on the job's worker thread; a RetrofitError thrown here goes to
            // shouldReRunOnThrowable.
            PostResult postResult = frontbackService.postSynchronous(Injector.getCoreComponent().currentUserManager().getAuthToken(), new PostWrapper(params, sharingParams));

            // A null result, or one without a post, writes no state and shows no notification, yet
            // onRun still returns normally, so the job is not retried.
            if (postResult != null && postResult.post != null) {
                JobsUtil.writeJobStateToPref(mJobUploadUUID, JobStates.POST_CREATION_COMPLETED.ordinal());

                // Bus events go through the main looper, so subscribers receive PostCreated on the
                // UI thread.
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getBusInstance().post(new PostCreated());
                    }
                });

                showPostCompletedNotification();
            }

            // Tracked whenever the server call returns, including the null-result case above.
            JSONObject properties = new JSONObject();
            try {
                properties.put("CurrentRunCount", getCurrentRunCount());
            } catch (JSONException ex) {}

            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Post creation (post to server)", properties);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected int getRetryLimit() {
        // The queue reads this when deciding on another run, so it reflects any change onRun made.
        return mRetryLimit;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        boolean reRun = true;
        if (throwable instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) throwable;

            String errorStr = retrofitError.toString();
            // An error whose text contains EOFException is retried at once, returning before the
            // 4xx check and before anything is logged to Crashlytics.
            if (errorStr != null && errorStr.contains("java.io.EOFException") ) {
                return reRun;
            }

            Response response = retrofitError.getResponse();
            // Without a response, for example on a network failure, reRun stays true.
            if (response != null) {
                // 4xx, bad request, no reason to retry
                reRun = !(response.getStatus() >= 400 && response.getStatus() <= 499);
            }
        } else if (throwable instanceof MissingPhotoIdError){
            // Not retried; this leads into the failure branch below.
            reRun = false;
        } else if (throwable instanceof PhotoUploadJobPending) {
            // photo upload still pending, run again later
        }

        if (!reRun) {
            // POST_CREATION_FAILED is handled in onRun like AMAZON_UPLOAD_COMPLETED, so a later
            // CreatePostJob for the same UUID posts again with the stored key.
            JobsUtil.writeJobStateToPref(mJobUploadUUID, JobStates.POST_CREATION_FAILED.ordinal());
            Crashlytics.logException(new PostCreationFailed());
            showPostFailedNotification();
        }

        // Logged for every failure except the EOFException case, which has already returned.
        Crashlytics.logException(throwable);

        return reRun;
    }

    /**
     * Show a notification that the post has been created.
     */
    private void showPostCompletedNotification() {

        // The PendingIntent to launch our activity if the user selects this notification

        Intent resultIntent = new Intent(MyApplication.getApplicationInstance(), FeedActivity.class);

        // Request code 0 and an intent without extras mean every completion notification shares
        // one PendingIntent to FeedActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                MyApplication.getApplicationInstance(),
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(
                MyApplication.getApplicationInstance().getResources(),
                R.drawable.ic_notification_large);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(MyApplication.getApplicationInstance())
                        .setAutoCancel(true)
                        .setContentTitle("Great News!")
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setLargeIcon(notificationLargeIconBitmap)
                        .setContentText("Your photo has been uploaded.")
                        .setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) MyApplication.getApplicationInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the UUID hash, the same id the failure notification uses, so for one upload a
        // later notification replaces an earlier one.
        mNotifyMgr.notify(mJobUploadUUID.hashCode(), mBuilder.build());
    }

    /**
     * Unlike the completion notification, this one sets no content intent; its only action is the
     * retry broadcast.
     */
    private void showPostFailedNotification() {

        // The retry action sends a broadcast to RetryUploadReceiver with this upload's UUID
        Intent retryUploadReceiver = new Intent(MyApplication.getApplicationInstance(), RetryUploadReceiver.class);
        retryUploadReceiver.putExtra("photoUploadJobUUID", mJobUploadUUID);

        // The UUID hash is the request code, so each upload keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes the extra for the same upload.
        PendingIntent pendingIntentRetryUploadReceiver = PendingIntent.getBroadcast(
                MyApplication.getApplicationInstance(),
                mJobUploadUUID.hashCode(),
                retryUploadReceiver,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(
                MyApplication.getApplicationInstance().getResources(),
                R.drawable.ic_notification_large);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(MyApplication.getApplicationInstance())
                        .setAutoCancel(true)
                        .setContentTitle("Sorry")
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setLargeIcon(notificationLargeIconBitmap)
                        .setContentText("We haven't been able to uplod your photo.")
                        .addAction(
                                R.drawable.ic_stat_av_replay,
                                "Tap to retry",
                                pendingIntentRetryUploadReceiver);

        NotificationManager mNotifyMgr =
                (NotificationManager) MyApplication.getApplicationInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        mNotifyMgr.notify(mJobUploadUUID.hashCode(), mBuilder.build());
    }
}
