/*
 * Uploads the JPEG saved for one upload UUID through amazonService and records the progress in
 * shared preferences, where CreatePostJob reads it. onRun first asks frontbackService for signed
 * upload fields and saves the returned key under the "upload-" preference key. It then sends the
 * file with those fields, writes AMAZON_UPLOAD_COMPLETED and tracks an analytics event. When a run
 * throws, shouldReRunOnThrowable chooses between another attempt and marking the upload
 * AMAZON_UPLOAD_FAILED. Jobs in the "upload" group run one at a time, so this job waits behind the
 * disk write for the same photo.
 */
package com.lormetia.frontback.jobs;

import android.content.SharedPreferences;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.jobs.throwables.PhotoUploadFailed;
import com.lormetia.frontback.model.PhotoUploadResponse;
import com.lormetia.frontback.model.S3Info;
import com.lormetia.frontback.model.S3InfoResult;
import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class AmazonPhotoUploadJob extends Job {

    private static final long serialVersionUID = 7432866829715188010L;

    /**
     * Preference key holding this upload's storage key; CreatePostJob derives the same name from
     * the UUID to build the post URL.
     */
    private String mPrefsKey;
    private String mJobUploadUUID;

    public AmazonPhotoUploadJob(String jobUploadUUID) {
        // Persisted and network-gated, so the job survives app restarts and only runs with
        // connectivity.
        super(new Params(1).groupBy("upload").requireNetwork().persist());

        this.mJobUploadUUID = jobUploadUUID;
        mPrefsKey = JobsUtil.getPrefsUploadIdKeyName(jobUploadUUID.toString());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        SharedPreferences mPrefs = MyApplication.getSharedPrefs();

        RequestUtils.AmazonService amazonService = MyApplication.getApplicationInstance().getAmazonService();
        RequestUtils.FrontbackService frontbackService = MyApplication.getApplicationInstance().getFrontbackService();

        // Each run, retries included, requests its own signature and overwrites the stored key
        // with the new one.
        S3InfoResult results = frontbackService.s3SignatureSync(Injector.getCoreComponent().currentUserManager().getAuthToken());
        // commit() writes synchronously, so the key is on disk before the upload starts, and
        // CreatePostJob can read it once the state says the upload completed.
        S3Info info = results.information;

        // store in prefs
        mPrefs.edit().putString(mPrefsKey, info.key).commit();

        File photoFile = new File(JobsUtil.getFileName(mJobUploadUUID));

        PhotoUploadResponse uploadResponse =
                amazonService.uploadPhoto(
                        new TypedString(info.key),
                        new TypedString(info.access_key),
                        new TypedString(info.policy),
                        new TypedString(info.signature),
                        new TypedString("public-read"),
                        new TypedString("201"),
                        new TypedString("image/jpeg"),
                        new TypedFile("image/jpeg", photoFile));

        // Reached only when uploadPhoto returns; any thrown error skips this write and goes to
        // shouldReRunOnThrowable, leaving the stored state unchanged.
        JobsUtil.writeJobStateToPref(mJobUploadUUID, JobStates.AMAZON_UPLOAD_COMPLETED.ordinal());

        JSONObject properties = new JSONObject();
        try {
            // A JSONException only drops that property; the event is still tracked below.
            properties.put("currentRunCount", getCurrentRunCount());
            properties.put("photo_location", uploadResponse.Location);
        } catch (JSONException ex) {}

        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Post creation (photo upload)", properties);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected int getRetryLimit() {
        // Caps retries of network and server errors; a 4xx response stops earlier through
        // shouldReRunOnThrowable.
        return 20;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        boolean reRun = true;

        // Network errors, other throwables and errors without a response keep reRun true; only a
        // non-network error with a 4xx status, such as 403, stops retrying, while 500 retries.
        if (throwable instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) throwable;
            if (!retrofitError.isNetworkError()) {
                Response res = retrofitError.getResponse();
                if (res != null) {
                    // Attaches the status as a custom key to the Crashlytics reports logged after
                    // it.
                    Crashlytics.setInt("status_code", res.getStatus());
                    // 4xx, bad request, no reason to retry
                    reRun = !(res.getStatus() >= 400 && res.getStatus() <= 499);
                }
            }
        }

        // Every failure is logged, whether or not the job runs again.
        Crashlytics.logException(throwable);

        if (!reRun) {
            Crashlytics.logException(new PhotoUploadFailed());
            // AMAZON_UPLOAD_FAILED makes CreatePostJob stop waiting and show the failure
            // notification.
            JobsUtil.writeJobStateToPref(mJobUploadUUID, JobStates.AMAZON_UPLOAD_FAILED.ordinal());
        }

        return reRun;
    }
}
