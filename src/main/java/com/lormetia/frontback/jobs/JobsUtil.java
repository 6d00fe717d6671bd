/*
 * Holds the naming rules and preference writes that tie the upload jobs together for one upload
 * UUID: the photo file path and the "upload-", "upload-state-" and "upload-time-" keys. State
 * writes also announce an UploadEvent on the main thread, and removeUploadPreferences deletes the
 * file and all three keys.
 */
package com.lormetia.frontback.jobs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.bus.UploadEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class JobsUtil {

    /**
     * For UUID "abc" this gives <filesDir>/abc.jpg; WriteBitmapToDiskJob writes this path and
     * AmazonPhotoUploadJob uploads it.
     */
    public static String getFileName(String jobUploadUUID) {
        return MyApplication.getApplicationInstance().getFilesDir().getAbsolutePath()
                + "/"
                + jobUploadUUID
                + ".jpg";
    }

    public static String getPrefsUploadIdKeyName(String jobUploadUUID) {
        return "upload-" + jobUploadUUID;
    }

    public static String getPrefsJobStateKeyName(String jobUploadUUID) {
        return "upload-state-" + jobUploadUUID;
    }

    public static String getPrefsJobTimeKeyName(String jobUploadUUID) {
        return "upload-time-" + jobUploadUUID;
    }

    /**
     * commit() finishes the write before the event is posted, so a subscriber reading preferences
     * on UploadEvent sees the new state; the event is delivered on the UI thread.
     */
    public static void writeJobStateToPref(final String jobUploadUUID, final int state) {
        SharedPreferences mPrefs = MyApplication.getSharedPrefs();
        mPrefs.edit().putInt(getPrefsJobStateKeyName(jobUploadUUID), state).commit();

        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBusInstance().post(new UploadEvent(jobUploadUUID, state));
            }
        });
    }

    public static void writeJobTimeToPref(String jobUploadUUID) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // UTC makes the literal 'Z' suffix in the pattern true for the stored time.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            SharedPreferences mPrefs = MyApplication.getSharedPrefs();
            mPrefs.edit().putString(getPrefsJobTimeKeyName(jobUploadUUID), sdf.format(new Date())).commit();
        } catch (Exception e){
            // NOP should not be thrown
        }
    }

    /**
     * Works when some or none of these exist: the file is deleted only if present, each key
     * removal is guarded, and one commit applies all removals together.
     */
    public static void removeUploadPreferences(String jobUploadUUID) {
        String fileName = JobsUtil.getFileName(jobUploadUUID);
        SharedPreferences prefs = MyApplication.getSharedPrefs();

        File file = new File(fileName);

        if (file.exists()) {
            file.delete();
        }

        String uKey  = JobsUtil.getPrefsUploadIdKeyName(jobUploadUUID);
        String usKey = JobsUtil.getPrefsJobStateKeyName(jobUploadUUID);
        String utKey = JobsUtil.getPrefsJobTimeKeyName(jobUploadUUID);

        SharedPreferences.Editor prefsEdit = prefs.edit();

        if (prefs.contains(uKey)) {
            prefsEdit.remove(uKey);
        }
        if(prefs.contains(usKey)) {
            prefsEdit.remove(usKey);
        }
        if (prefs.contains(utKey)) {
            prefsEdit.remove(utKey);
        }

        prefsEdit.commit();
    }
}
