// Stand-in for the AWS SDK's TransferUtility: uploads a file with an HTTP PUT to the object URL (for this app, the back-end replacement's S3 path) on a worker thread, reporting real progress and state to the observer; listener calls come from that worker thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final AmazonS3Client s3;
    /**
     * The context is kept but used for nothing here, whereas the SDK's utility uses it for its
     * local transfer records and background service.
     */
    private final Context context;

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public TransferObserver upload(String bucket, String key, final File file) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), bucket, key, file.length());
        final String url = s3.getResourceUrl(bucket, key);
        EXECUTOR.execute(new Runnable() {
            @Override public void run() { put(observer, url, file); }
        });
        return observer;
    }

    /**
     * This sends one unsigned, single-part PUT with no retry. The SDK signs requests with the
     * provider's credentials, splits large files into multipart uploads and records transfers so
     * they can resume.
     */
    private static void put(TransferObserver observer, String url, File file) {
        HttpURLConnection c = null;
        try {
            observer.updateState(TransferState.IN_PROGRESS);
            long total = file.length();
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            c.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    observer.updateProgress(sent, total);
                }
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new java.io.IOException("S3 PUT " + url + " answered HTTP " + code);
            observer.updateState(TransferState.COMPLETED);
        } catch (Exception e) {
            observer.fail(e);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
