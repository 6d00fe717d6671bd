/*
 * Static file helpers: deletion that logs or reports failures instead of throwing, an images
 * folder under the internal cache, FileProvider content URIs, a stream copy that reports success
 * as a boolean, and a cache-directory choice that prefers external storage.
 */
package com.lormetia.frontback.common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.app.AppLog;

public class FileUtils {

    public static void deleteFiles(String[] pathList) {
        // A null array is skipped; each path goes through deleteFileAtPath, which ignores null or
        // empty entries.
        if(pathList != null) {
            for (int i = 0; i < pathList.length; i++) {
                FileUtils.deleteFileAtPath(pathList[i]);
            }
        }
    }

    public static void deleteFileAtPath(String path) {
        if(!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            FileUtils.deleteFile(file);
        }
    }

    public static void deleteFile(File file) {
        if (file != null) {
            try {
                // The error log is written only when the file exists and delete fails; a file that
                // did not exist also reaches the info branch. Any Throwable, such as a
                // SecurityException, is reported, not thrown.
                if (file.exists() && !file.delete()) {
                    Crashlytics.log(Log.ERROR, "FileHelper", file.getAbsolutePath() + " Couldn't be deleted");
                } else {
                    AppLog.info("performDelete: " + file.getAbsolutePath() + " was correctly deleted");
                }
            } catch (Throwable th) {
                ThrowableReporter.reportNonFatal(th);
            }
        }
    }

    public static File getImageCacheFile(Context context, String name) {
        // mkdirs returns false when the folder already exists, so its result is ignored. The
        // returned file itself is not created.
        File dir = new File(context.getCacheDir(), "images");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();

        return new File(dir, name);
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority string must match a FileProvider declared for the app; FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(context, "com.lormetia.frontback.fileprovider", file);
    }

    /**
     * @param inputFile file to be copied
     * @param outputFile copied file
     */
    public static boolean copyFile(File inputFile, File outputFile) {
        FileInputStream in = null;
        FileOutputStream out = null;

        boolean successful = false;

        try {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputFile);

            // Copies in 1 KB chunks until read returns -1 at end of stream. When an IOException
            // stops the copy, a partly written output is left in place and false is returned.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

            successful = true;
        } catch (IOException e) {

        } finally {
            // close streams quietly
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }

        return successful;
    }

    public static File getExternalCacheDirOrFallback(Context context) {
        File myCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available, so the internal
        // cache is used instead.
        if (myCacheDir == null) {
            myCacheDir = context.getCacheDir();
        }
        return myCacheDir;
    }
}
