/*
 * Uploads local files to S3 with the AWS TransferUtility and turns its callback-driven transfer
 * into a blocking call. Each entry point picks a progress listener. uploadFileWithListener then
 * builds the object key, starts the transfer, attaches an ongoing notification builder to the
 * listener, and waits on a one-count latch. The listener releases that latch on completion,
 * cancellation or error. The async methods wrap these blocking calls in Observables whose
 * OnSubscribe classes run them at subscription.
 */
package com.lormetia.frontback.services.postjob;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.ExtraPostJob;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.feed.FeedActivity;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import rx.Observable;

/**
 * Implements the logic to upload a given File, PostJob or ExtraPostJob to Amazon S3.
 * <p/>
 * While uploading this is class will also show a Notification to the user indicating that the upload is taking
 * place.
 */
public class S3Uploader {
    private final Context context;
    private final AWSCredentialsProvider credentialsProvider;
    private final NotificationManager notificationManager;

    private final StorIOSQLite database;

    public S3Uploader(Context context, AWSCredentialsProvider credentialsProvider,
                      StorIOSQLite database, NotificationManager notificationManager) {
        this.context = context;
        this.credentialsProvider = credentialsProvider;
        this.database = database;
        this.notificationManager = notificationManager;
    }

    /**
     * Post job uploads always show the progress notification and persist progress through
     * PostJobProgressListener. The key prefix is fixed to fb.
     */
    String uploadPostJob(PostJob postJob) throws UploadException {
        CountDownLatch latch = new CountDownLatch(1);
        PostJobProgressListener progressListener = new PostJobProgressListener(context, latch, postJob, database,
                notificationManager);
        return uploadFileWithListener("fb", postJob.getFile(), postJob.getCreatedAt(), progressListener, latch);
    }

    /**
     * Extra jobs upload without a notification: showProgress is false, so the listener only
     * releases the latch.
     */
    String uploadExtraPostJob(ExtraPostJob extraPostJob) throws UploadException {
        CountDownLatch latch = new CountDownLatch(1);
        File file = extraPostJob.getFile();
        NotificationProgressListener progressListener = new NotificationProgressListener(context, latch, file,
                notificationManager, false);
        return uploadFileWithListener("fb", file, extraPostJob.getCreatedAt(), progressListener, latch);
    }

    /**
     * Upload a file and be notified when the upload has finished
     *
     * @param bucketName The prefix of the upload key
     * @param fileToUpload The file
     * @param createdAt The timestamp when the file was created
     */
    final String uploadFile(String bucketName, File fileToUpload, long createdAt) throws UploadException {
        // Standalone files show a progress notification during the upload and clear it when the
        // upload finishes.
        CountDownLatch latch = new CountDownLatch(1);
        NotificationProgressListener progressListener = new NotificationProgressListener(context, latch, fileToUpload,
                notificationManager, true);
        return uploadFileWithListener(bucketName, fileToUpload, createdAt, progressListener, latch);
    }

    /**
     * Returns the object key, not a URL. Every failure is caught and rewrapped, including the two
     * UploadExceptions raised inside the try, so callers find the specific message in the cause.
     */
    private String uploadFileWithListener(String bucketName, File fileToUpload, long createdAt,
                                          NotificationProgressListener progressListener, CountDownLatch latch) throws
            UploadException {
        String filename;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            // The key is prefix/yyyy/MM/dd/file name, with the date taken from createdAt in the
            // default time zone. For prefix fb and photo.jpg it reads
            // fb/<year>/<month>/<day>/photo.jpg.
            filename = bucketName + "/" + format.format(createdAt) + "/" + fileToUpload.getName();

            // This check runs after the key is built but before any client or transfer is created.
            if (!fileToUpload.exists()) {
                throw new UploadException("File '" + fileToUpload.getAbsolutePath() + "' doesn't exist");
            }

            AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
            TransferUtility transferUtility = new TransferUtility(s3Client, context);

            // The bucket comes from a string resource, and the computed key is the object name
            // inside it.
            TransferObserver observer = transferUtility.upload(context.getString(R.string.frontback_s3_upload_path),
                    filename, fileToUpload);

            Intent notificationIntent = new Intent(context, FeedActivity.class);
            // Tapping the notification opens FeedActivity. FLAG_UPDATE_CURRENT reuses any existing
            // pending intent with request code 0 and updates its extras.
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.fb_pink))
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_statusbar_notification).setContentIntent(intent);

            // The builder must be set before the listener is attached, because onProgressChanged
            // calls into it.
            progressListener.setNotificationBuilder(builder);
            observer.setTransferListener(progressListener);

            // Block while the transfer is done one way or the other
            latch.await();
            // Cancellation and errors also release the latch, so the transfer state is what
            // decides success.
            if (observer.getState() != TransferState.COMPLETED) {
                throw new UploadException("Transfer didn't complete and is in state " + observer.getState());
            }
        } catch (Exception e) {
            throw new UploadException(e);
        }

        return filename;
    }

    /**
     * The creation time is fixed when this method is called, not when the Observable is
     * subscribed, so a later subscription still uses the call-time date in its key.
     */
    public Observable<String> uploadFileAsync(String bucketName, File file) {
        long createdAt = System.currentTimeMillis();
        return scheduleFileUpload(bucketName, file, createdAt);
    }

    /**
     * unsafeCreate runs the OnSubscribe directly for each subscription, so each subscriber
     * triggers its own blocking upload.
     */
    private Observable<String> scheduleFileUpload(String bucketName, File file, long createdAt) {
        return Observable.unsafeCreate(UploadOnSubscribe.create(this, bucketName, file, createdAt));
    }

    public Observable<String> uploadPostJobAsync(PostJob postJob) {
        return Observable.unsafeCreate(PostJobOnSubscribe.create(this, postJob));
    }

    public Observable<String> uploadExtraPostJobAsync(ExtraPostJob extraPostJob) {
        return Observable.unsafeCreate(ExtraPostJobOnSubscribe.create(this, extraPostJob));
    }

    static class UploadException extends Exception {
        UploadException(Throwable cause) {
            super(cause);
        }

        UploadException(String message) {
            super(message);
        }
    }

    /**
     * The notification id is the hash of the file name, so uploads of files with the same name
     * share one notification. With showProgress false, every callback only counts the latch down
     * once the transfer finishes.
     */
    private static class NotificationProgressListener implements TransferListener {
        private final Context context;
        private final CountDownLatch latch;
        private final File file;
        private final NotificationManager notificationManager;
        private NotificationCompat.Builder notificationBuilder;
        private boolean showProgress;

        NotificationProgressListener(Context context, CountDownLatch latch, File file,
                                     NotificationManager notificationManager, boolean showProgress) {
            this.context = context;
            this.latch = latch;
            this.file = file;
            this.notificationManager = notificationManager;
            this.showProgress = showProgress;
        }

        void setNotificationBuilder(NotificationCompat.Builder notificationBuilder) {
            this.notificationBuilder = notificationBuilder;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            if (state == TransferState.COMPLETED || state == TransferState.CANCELED) {
                if (showProgress) {
                    notificationManager.cancel(file.getName().hashCode());
                }
                latch.countDown();
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            if (showProgress) {
                // Example: 512 of 2048 bytes gives 25. A bytesTotal of 0 makes the float division
                // NaN or infinite, which rounds to 0 or to Integer.MAX_VALUE.
                int percentage = Math.round(bytesCurrent * 100f / bytesTotal);
                // At 100 the notification is removed rather than shown full, even before the
                // COMPLETED state arrives.
                if (percentage == 100) {
                    notificationManager.cancel(file.getName().hashCode());
                } else {
                    notificationBuilder.setProgress(100, percentage, false);
                    notificationBuilder.setContentText(context.getString(R.string.banner_progress_label, percentage));
                    notificationManager.notify(file.getName().hashCode(),
                            notificationBuilder.build());
                }
            }
        }

        @Override
        public void onError(int id, Exception ex) {
            // finished
            if (showProgress) {
                notificationManager.cancel(file.getName().hashCode());
            }
            // Releasing the latch here lets the waiting upload resume. The observer's state is
            // then not COMPLETED, so the upload throws.
            latch.countDown();
        }
    }

    /**
     * Always shows progress. After the notification update it writes the same percentage into the
     * post job and saves it synchronously, on every progress callback, on whatever thread the
     * callback arrives.
     */
    private static class PostJobProgressListener extends NotificationProgressListener {

        private final PostJob postJob;

        private final StorIOSQLite database;

        PostJobProgressListener(Context context, CountDownLatch latch, PostJob postJob, StorIOSQLite database,
                                NotificationManager notificationManager) {
            super(context, latch, postJob.getFile(), notificationManager, true);
            this.postJob = postJob;
            this.database = database;
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            super.onProgressChanged(id, bytesCurrent, bytesTotal);
            int percentage = Math.round(bytesCurrent * 100f / bytesTotal);
            postJob.setProgress(percentage);
            database.put().object(postJob).prepare().executeAsBlocking();
        }
    }
}
