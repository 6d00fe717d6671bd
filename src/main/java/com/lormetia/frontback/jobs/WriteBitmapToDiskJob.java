/*
 * Saves an in-memory photo as a JPEG at quality 95 to the upload's file path, then marks the
 * upload PENDING and stamps its time. It is neither persisted nor network-bound and shares the
 * "upload" group. It never retries: any failure is logged to Crashlytics and dropped.
 */
package com.lormetia.frontback.jobs;

import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.io.FileOutputStream;

public class WriteBitmapToDiskJob extends Job {

    private static final long serialVersionUID = -5845284249429469771L;

    private String mJobUploadUUID;
    /**
     * Held only until written; onRun clears it afterwards so the bitmap can be collected.
     */
    private Bitmap mPhotoBitmap;

    public WriteBitmapToDiskJob(String jobUploadUUID, Bitmap photoBitmap) {
        super(new Params(1).groupBy("upload"));

        this.mJobUploadUUID = jobUploadUUID;
        this.mPhotoBitmap = photoBitmap;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        File file = new File(JobsUtil.getFileName(mJobUploadUUID));
        FileOutputStream out = new FileOutputStream(file);

        try {
            mPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            // The stream is closed even if compress throws.
            out.close();
        }

        mPhotoBitmap = null;

        // Written after the file is closed, so PENDING implies the JPEG is on disk.
        JobsUtil.writeJobStateToPref(mJobUploadUUID, JobStates.PENDING.ordinal());
        JobsUtil.writeJobTimeToPref(mJobUploadUUID);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Crashlytics.logException(throwable);

        return false;
    }
}
